/*
 * Holds its own copy of the beacons, sorted by DistanceComparator and stamped with its creation
 * time by Timestamped.
 */
package com.caldenex.beacon.ranging;

import com.caldenex.beacon.DistanceComparator;

import java.util.Arrays;
import java.util.Collection;

import org.altbeacon.beacon.Beacon;

public class SortedBeacons extends Timestamped {
    protected final Beacon[] beacons;

    public SortedBeacons(Collection<Beacon> beacons) {
        this.beacons = beacons.toArray(new Beacon[0]);
        Arrays.sort(this.beacons, new DistanceComparator());
    }

    public SortedBeacons(Beacon[] beacons) {
        // clone copies only the array, so sorting leaves the caller's array order untouched while
        // the Beacon objects stay shared.
        this.beacons = beacons.clone();
        Arrays.sort(this.beacons, new DistanceComparator());
    }
}
