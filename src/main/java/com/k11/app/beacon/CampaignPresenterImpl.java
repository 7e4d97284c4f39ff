/*
 * Turns list requests into beacon facade calls for one project and feeds the results back to the
 * view. Page loads show the loading dialog first and hand results to showCampaigns through a
 * callback. Hiding a campaign reloads the first page once the deletion completes.
 */
package com.k11.app.beacon;

import com.caldenex.beacon.BeaconManagerFacade;
import com.caldenex.beacon.campaign.CampaignBase;

import java.util.Date;

public final class CampaignPresenterImpl implements CampaignPresenter {

    final CampaignListView view;

    private final String projectId;

    public CampaignPresenterImpl(CampaignListView view, String projectId) {
        this.view = view;
        this.projectId = projectId;
    }

    @Override
    public void loadFirstPage() {
        // show dialog right away
        view.showLoading();

        // No date bound is passed here, unlike loadPageBefore, which passes the last item's
        // creation time to page past it.
        BeaconManagerFacade.listMessages(new RefreshCampaignsCallback(this), null, null, projectId, 1, 2);
    }

    @Override
    public void openCampaign(CampaignBase campaign) {
        view.openCampaign(campaign);
    }

    @Override
    public void loadPageBefore(Date date) {
        view.showLoading();

        BeaconManagerFacade.listMessages(new LoadMoreCampaignsCallback(this), null, date, projectId, 1, 2);
    }

    @Override
    public void hideCampaign(CampaignBase campaign) {
        BeaconManagerFacade.deleteMessage(campaign.mid, new ActionResultListener(this));
    }

    @Override
    public void setCampaignTop(CampaignBase c) {
        BeaconManagerFacade.setMessageTop(new ForwardingBeaconListener(this), c.mid, true);
    }

    @Override
    public void clearCampaignTop(CampaignBase c) {
        BeaconManagerFacade.setMessageTop(new ForwardingBeaconListener(this), c.mid, false);
    }
}
