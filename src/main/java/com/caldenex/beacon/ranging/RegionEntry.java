package com.caldenex.beacon.ranging;

import org.altbeacon.beacon.p;

/**
 * Timestamped record of a region with a duration.
 */
public final class RegionEntry extends TimedRegion {
    public RegionEntry(p region, long duration) {
        super(region, duration);
    }
}
