/*
 * Pairs a region with a duration, stamped with its creation time by Timestamped.
 */
package com.caldenex.beacon.ranging;

import org.altbeacon.beacon.Region;

public class TimedRegion extends Timestamped {
    private final Region region;
    private final long duration;

    public TimedRegion(Region region, long duration) {
        this.region = region;
        this.duration = duration;
    }
}
