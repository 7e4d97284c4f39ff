/*
 * Timer job that removes stale beacons from an ExpiringBeaconCollection and stops its timer once
 * the collection is empty.
 */
package com.caldenex.beacon;

import java.util.TimerTask;

final class ExpiryTask extends TimerTask {
    final ExpiringBeaconCollection beacons;

    ExpiryTask(ExpiringBeaconCollection beacons) {
        this.beacons = beacons;
    }

    @Override
    public final void run() {
        synchronized (beacons) {
            if (beacons.isEmpty()) {
                beacons.stopTimer();
            } else {
                // The index advances only when an entry is kept, because a removal shifts the next
                // entry into slot i.
                for (int i = 0; i < beacons.size(); ) {
                    TimedBeacon beacon = beacons.beacons.get(i);
                    if (!beacons.isFresh(beacon)) {
                        beacons.remove(beacon);
                    } else {
                        i++;
                    }
                }

            }
        }
    }
}
