package com.caldenex.beacon.ranging;

import org.altbeacon.beacon.p;

/**
 * Timestamped record of a region with a duration.
 */
public final class RegionExit extends TimedRegion {
    public RegionExit(p region, long duration) {
        super(region, duration);
    }
}
