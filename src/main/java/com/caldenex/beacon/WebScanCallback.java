/*
 * Copies each ranging result into the bridge client's expiring collection, adding new beacons and
 * refreshing known ones.
 */
package com.caldenex.beacon;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

final class WebScanCallback implements RangeNotifier {
    final BridgeWebViewClient owner;

    WebScanCallback(BridgeWebViewClient owner) {
        this.owner = owner;
    }

    @Override
    public final void didRangeBeaconsInRegion(Collection<Beacon> ranges, Region region) {
        // Holding the lock across the loop keeps a getAroundBeacons reply from seeing a
        // half-applied batch.
        synchronized (this.owner.beacons) {
            for (Beacon beacon : ranges) {
                this.owner.beacons.addBeacon(beacon);
            }
        }
    }
}
