/*
 * Callbacks the campaign presenter uses to drive the list screen.
 */
package com.k11.app.beacon;

import com.caldenex.beacon.campaign.CampaignBase;

public interface CampaignListView {

    void showLoading();

    void openCampaign(CampaignBase campaign);

    void showCampaigns(CampaignBase[] campaigns);
}
