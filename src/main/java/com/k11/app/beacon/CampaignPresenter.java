/*
 * Operations the campaign list asks for: paged loading by creation time, opening a campaign,
 * hiding it, and toggling its top mark.
 */
package com.k11.app.beacon;

import com.caldenex.beacon.campaign.CampaignBase;

import java.util.Date;

public interface CampaignPresenter {
    void loadFirstPage();

    void openCampaign(CampaignBase campaign);

    void loadPageBefore(Date date);

    void hideCampaign(CampaignBase campaign);

    void setCampaignTop(CampaignBase c);

    void clearCampaignTop(CampaignBase c);
}
