/*
 * Orders beacons by estimated distance, nearest first, for use with raw collections.
 */
package com.caldenex.beacon;

import java.util.Comparator;

import org.altbeacon.beacon.Beacon;

public final class DistanceComparator implements Comparator {
    @Override
    public final int compare(Object object1, Object object2) {
        Beacon beacon1 = (Beacon) object1;
        Beacon beacon2 = (Beacon) object2;
        int result = 0;
        // Returns -1, 0 or 1. A beacon at 1.2 m sorts before one at 3.0 m.
        if (beacon1.getDistance() > beacon2.getDistance()){
            result = 1;
        } else if (beacon1.getDistance() < beacon2.getDistance()) {
            result = -1;
        }
        return result;
    }
}
