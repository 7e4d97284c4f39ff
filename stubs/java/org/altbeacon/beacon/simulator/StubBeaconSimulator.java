/*
 * Stand-in for the Bluetooth LE radio, which a run here does not have: AltBeacon's own simulator
 * hook. BeaconConfig installs it when beacon_env.json sets "simulator"; every scan cycle then sees
 * the beacons that a run or a test has put in sight with setBeacons.
 */
package org.altbeacon.beacon.simulator;

import org.altbeacon.beacon.Beacon;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class StubBeaconSimulator implements BeaconSimulator {

    private static volatile List<Beacon> inSight = new ArrayList<Beacon>();

    public static void setBeacons(Beacon... beacons) {
        inSight = new ArrayList<Beacon>(Arrays.asList(beacons));
    }

    @Override
    public List<Beacon> getBeacons() {
        return new ArrayList<Beacon>(inSight);
    }
}
