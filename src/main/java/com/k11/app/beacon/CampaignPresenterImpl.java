package com.k11.app.beacon;

import com.caldenex.beacon.v;
import com.caldenex.beacon.campaign.CampaignBase;

import java.util.Date;

/**
 * One per list fragment, bound to a single project id.
 */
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

        v.a();
        // A null date asks for the newest page, while loadPageBefore passes a date for older ones.
        v.a(new RefreshCampaignsCallback(this), null, null, projectId, 1, 2);
    }

    @Override
    public void openCampaign(CampaignBase campaign) {
        view.openCampaign(campaign);
    }

    @Override
    public void loadPageBefore(Date date) {
        view.showLoading();

        v.a();
        v.a(new LoadMoreCampaignsCallback(this), null, date, projectId, 1, 2);
    }

    @Override
    public void hideCampaign(CampaignBase campaign) {
        v.a();
        // A successful hide reloads the first page.
        v.a(campaign.mid, new ActionResultListener(this));
    }

    @Override
    public void setCampaignTop(CampaignBase c) {
        v.a();
        // Setting and clearing top use separate listener classes.
        v.a(new ForwardingBeaconListener(this), c.mid, true);
    }

    @Override
    public void clearCampaignTop(CampaignBase c) {
        v.a();
        v.a(new ForwardingBeaconListenerCopy(this), c.mid, false);
    }
}
