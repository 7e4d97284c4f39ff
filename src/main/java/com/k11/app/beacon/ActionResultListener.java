package com.k11.app.beacon;

import com.caldenex.beacon.h;
import com.k11.app.utility.Logger;

final class ActionResultListener implements h {

    final CampaignPresenterImpl presenter;

    ActionResultListener(CampaignPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a() {
        // Starts again from page one. The caller's needsRefresh makes this replace the list.
        presenter.loadFirstPage();
    }

    @Override
    public void a(Throwable e) {
        Logger.logException(e);
    }
}
