package com.k11.app.beacon;

import com.caldenex.beacon.CompletionErrorCallback;
import com.k11.app.utility.Logger;

/**
 * Same behaviour as ForwardingBeaconListener: completion reloads the first page of the target, and
 * errors are only logged.
 */
final class ForwardingBeaconListenerCopy implements CompletionErrorCallback {

    final CampaignPresenterImpl target;

    ForwardingBeaconListenerCopy(CampaignPresenterImpl target) {
        this.target = target;
    }

    @Override
    public final void onComplete() {
        target.loadFirstPage();
    }

    @Override
    public final void onError(Throwable e) {
        Logger.logException(e);
    }

}
