/*
 * One-shot ranging listener. On the first result after registration it unregisters itself and
 * enqueues a ShakeRequest with the ranged beacons. The result goes to the campaign callback held
 * by ShakingListener.
 */
package com.caldenex.beacon;

import com.caldenex.beacon.request.RequestExecutor;
import com.caldenex.beacon.request.RequestManager;
import com.caldenex.beacon.api.request.ShakeRequest;

import java.util.Collection;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

final class ShakingScanCallback implements RangeNotifier {

    final ShakingListener detector;

    ShakingScanCallback(ShakingListener detector) {
        this.detector = detector;
    }

    @Override
    public final void didRangeBeaconsInRegion(Collection<Beacon> ranges, Region region) {
        // Removing itself first stops later ranging passes from sending repeat requests for the
        // same shake.
        BeaconManagerFacade.getInstance().removeRangeNotifier(this);
        Beacon[] array = ranges.toArray(new Beacon[ranges.size()]);
        final ShakeRequest request = new ShakeRequest(new RequestExecutor(), array);
        request.setListener(detector.callback);
        RequestManager.getInstance().enqueue(request);
    }
}
