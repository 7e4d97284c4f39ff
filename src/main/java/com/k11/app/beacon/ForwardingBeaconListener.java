/*
 * Relays the outcome of a beacon operation to a campaign presenter: success makes it load its
 * first page, while a failure is only logged.
 */
package com.k11.app.beacon;

import com.caldenex.beacon.CompletionErrorCallback;
import com.k11.app.utility.Logger;

final class ForwardingBeaconListener implements CompletionErrorCallback {

    final CampaignPresenterImpl target;

    ForwardingBeaconListener(CampaignPresenterImpl target) {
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
