/*
 * Region event type for exits; it holds the same region, duration and creation time as
 * TimedRegion.
 */
package com.caldenex.beacon.ranging;

import org.altbeacon.beacon.Region;

public final class RegionExit extends TimedRegion {
    public RegionExit(Region region, long duration) {
        super(region, duration);
    }
}
