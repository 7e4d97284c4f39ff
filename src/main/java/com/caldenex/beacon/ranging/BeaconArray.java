/*
 * Sorted beacon set built from an array; all the work is in SortedBeacons.
 */
package com.caldenex.beacon.ranging;

import org.altbeacon.beacon.Beacon;

public final class BeaconArray extends SortedBeacons {
    public BeaconArray(Beacon[] beacons) {
        super(beacons);
    }
}
