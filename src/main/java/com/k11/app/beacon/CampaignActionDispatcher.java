/*
 * Routes each row action from the adapter and listeners to the fragment's presenter. It reads
 * fragment.presenter at call time, so it only works after the fragment's onCreate has set the
 * presenter.
 */
package com.k11.app.beacon;

import com.caldenex.beacon.campaign.CampaignBase;

final class CampaignActionDispatcher implements CampaignActionCallbacks {

    final CampaignListFragment fragment;

    CampaignActionDispatcher(CampaignListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void openCampaign(CampaignBase c) {
        fragment.presenter.openCampaign(c);
    }

    @Override
    public void hideCampaign(CampaignBase c) {
        fragment.presenter.hideCampaign(c);
    }

    @Override
    public void setCampaignTop(CampaignBase c) {
        fragment.presenter.setCampaignTop(c);
    }

    @Override
    public void clearCampaignTop(CampaignBase c) {
        fragment.presenter.clearCampaignTop(c);
    }
}
