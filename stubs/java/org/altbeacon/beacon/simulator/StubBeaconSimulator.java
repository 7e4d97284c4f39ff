/*
 * Stand-in for the Bluetooth LE radio, which a run here does not have: AltBeacon's own simulator
 * hook. BeaconConfig installs it when beacon_env.json sets "simulator"; every scan cycle then sees
 * the beacons that a run or a test has put in sight with setBeacons.
 */
package org.altbeacon.beacon.simulator;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import org.altbeacon.beacon.Beacon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StubBeaconSimulator implements BeaconSimulator {

    private static volatile List<Beacon> inSight = new ArrayList<Beacon>();

    private final ApplicationInfo app;
    private final int appFlags;

    public StubBeaconSimulator(Context context) {
        this.app = context.getApplicationInfo();
        this.appFlags = app.flags;
    }

    public static void setBeacons(Beacon... beacons) {
        inSight = new ArrayList<Beacon>(Arrays.asList(beacons));
    }

    @Override
    public List<Beacon> getBeacons() {
        // Before reading a simulator's beacons, AltBeacon keeps only FLAG_DEBUGGABLE of the app's
        // flags (flags &= FLAG_DEBUGGABLE). Here that object is the package manager's own record,
        // which then counts the app as not installed; its next read puts the flags back.
        app.flags |= appFlags;
        return new ArrayList<Beacon>(inSight);
    }
}
