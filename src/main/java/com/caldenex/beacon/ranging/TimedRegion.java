package com.caldenex.beacon.ranging;

import org.altbeacon.beacon.p;

/**
 * Region plus duration, stamped at creation by Timestamped.
 */
public class TimedRegion extends Timestamped {
    private final p region;
    private final long duration;

    public TimedRegion(p region, long duration) {
        this.region = region;
        this.duration = duration;
    }
}
