/*
 * Has the same data and JSON shape as ShakeChallenge; both constructors pass the beacons straight
 * to it, so only the type differs.
 */
package com.caldenex.beacon.model;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;

public class PulseChallenge extends ShakeChallenge {
    public PulseChallenge(Collection<Beacon> rangedBeacons) {
        super(rangedBeacons);
    }

    public PulseChallenge(Beacon[] rangedBeacons) {
        super(rangedBeacons);
    }
}
