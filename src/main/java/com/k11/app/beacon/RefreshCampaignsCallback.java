/*
 * Delivers the first page of campaigns to the view; whether it replaces or extends the list
 * depends on the fragment's flags. Any error then goes to the shared handler.
 */
package com.k11.app.beacon;

import com.caldenex.beacon.CampaignCallback;
import com.caldenex.beacon.campaign.CampaignBase;
import com.k11.app.utility.AppUtils;

final class RefreshCampaignsCallback implements CampaignCallback {

    final CampaignPresenterImpl presenter;

    RefreshCampaignsCallback(CampaignPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetCampaign(CampaignBase[] rangedCampaigns, Throwable e) {
        presenter.view.showCampaigns(rangedCampaigns);
        AppUtils.handleError(e);
    }
}
