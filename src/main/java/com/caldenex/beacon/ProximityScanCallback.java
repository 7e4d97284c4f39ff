/*
 * Ranging listener that sends each set of ranged beacons to the server in a PulseRequest. The
 * ProximityNotifier handles the notifications returned. It does not unregister itself, so every
 * ranging pass it receives enqueues one request.
 */
package com.caldenex.beacon;

import com.caldenex.beacon.request.RequestExecutor;
import com.caldenex.beacon.request.RequestManager;
import com.caldenex.beacon.api.request.PulseRequest;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

final class ProximityScanCallback implements RangeNotifier {
    final ProximityNotifier notifier;

    ProximityScanCallback(ProximityNotifier notifier) {
        this.notifier = notifier;
    }

    @Override
    public final void didRangeBeaconsInRegion(Collection<Beacon> ranges, Region region) {
        RequestManager requestManager = RequestManager.getInstance();
        PulseRequest request = new PulseRequest(new RequestExecutor(), ranges.toArray(new Beacon[0]));
        request.listener = notifier;
        requestManager.enqueue(request);
    }
}
