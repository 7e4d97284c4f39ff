/*
 * Pairs a beacon with the time in milliseconds it was last seen, stamped at creation.
 */
package com.caldenex.beacon;

import org.altbeacon.beacon.Beacon;

final class TimedBeacon  {
    Beacon beacon;
    long timestamp;

    public TimedBeacon(Beacon beacon) {
        this.beacon = beacon;
        this.timestamp = System.currentTimeMillis();
    }
}
