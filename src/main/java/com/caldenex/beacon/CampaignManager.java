/*
 * Requests campaigns for nearby beacons and fans the result out to the registered callbacks. On
 * each ranging pass it unregisters itself as a range notifier. It then enqueues a FetchRequest
 * carrying the ranged beacons, with this manager as the listener, and onGetCampaign forwards the
 * answer. RescanTask registers the manager again to start another pass.
 */
package com.caldenex.beacon;

import com.caldenex.beacon.request.RequestExecutor;
import com.caldenex.beacon.request.RequestManager;
import com.caldenex.beacon.api.request.FetchRequest;
import com.caldenex.beacon.campaign.CampaignBase;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

public final class CampaignManager implements CampaignCallback, RangeNotifier {
    public Timer timer;
    public final long intervalMillis;
    public final List<CampaignCallback> callbacks;

    public CampaignManager() {
        this.intervalMillis = 5000L;
        this.callbacks = new ArrayList<CampaignCallback>();
    }

    @Override
    public final void didRangeBeaconsInRegion(Collection<Beacon> ranges, Region region) {
        // Removing itself first makes one ranging result send exactly one fetch. Another fetch
        // needs the manager added again.
        BeaconManagerFacade.getInstance().removeRangeNotifier(this);
        Beacon[] array = ranges.toArray(new Beacon[ranges.size()]);
        RequestManager requestManager = RequestManager.getInstance();
        FetchRequest request = new FetchRequest(new RequestExecutor(), array);
        request.setListener(this);
        requestManager.enqueue(request);
    }


    @Override
    public final void onGetCampaign(
            CampaignBase[] campaigns, Throwable error) {
        // Iterating over a copy lets a callback add or remove callbacks without a
        // ConcurrentModificationException.
        for (CampaignCallback callback : new ArrayList<CampaignCallback>(this.callbacks)) {
            callback.onGetCampaign(campaigns, error);
        }
    }
}
