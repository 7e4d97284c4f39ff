/*
 * On each shake, asks for campaigns for the beacons ranged next, through a one-shot
 * ShakingScanCallback.
 */
package com.caldenex.beacon;

import org.altbeacon.beacon.RangeNotifier;

public class ShakingListener implements ShakeCallback {
    public final static String TAG = "ShakingListener";
    final CampaignCallback callback;
    private final RangeNotifier scanCallback;

    public ShakingListener(CampaignCallback callback) {
        this.callback = callback;
        this.scanCallback = new ShakingScanCallback(this);
    }

    @Override
    public void onShake() {
        if (BeaconManagerFacade.getInstance().started) {
            BeaconManagerFacade.getInstance().addRangeNotifier(this.scanCallback);
        } else {
            // If scanning has not started, the callback is told at once, with both campaigns and
            // error null.
            this.callback.onGetCampaign(null, null);
        }
    }
}
