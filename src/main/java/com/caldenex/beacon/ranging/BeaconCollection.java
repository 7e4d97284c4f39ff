/*
 * Sorted beacon set built from a collection; SortedBeacons copies it into an array and sorts that.
 */
package com.caldenex.beacon.ranging;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;

public final class BeaconCollection extends SortedBeacons {
    public BeaconCollection(Collection<Beacon> beacons) {
        super(beacons);
    }
}
