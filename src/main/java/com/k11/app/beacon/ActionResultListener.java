/*
 * Completion callback for an action started by the campaign presenter. On success it reloads the
 * first page through the presenter; on error it only logs the exception.
 */
package com.k11.app.beacon;

import com.caldenex.beacon.ActionErrorCallback;
import com.k11.app.utility.Logger;

final class ActionResultListener implements ActionErrorCallback {

    final CampaignPresenterImpl presenter;

    ActionResultListener(CampaignPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        presenter.loadFirstPage();
    }

    @Override
    public void onError(Throwable e) {
        Logger.logException(e);
    }
}
