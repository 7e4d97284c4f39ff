/*
 * Region event type for entries; it holds the same region, duration and creation time as
 * TimedRegion.
 */
package com.caldenex.beacon.ranging;

import org.altbeacon.beacon.Region;

public final class RegionEntry extends TimedRegion {
    public RegionEntry(Region region, long duration) {
        super(region, duration);
    }
}
