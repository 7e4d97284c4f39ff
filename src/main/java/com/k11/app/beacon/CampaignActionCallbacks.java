/*
 * Row actions that a campaign list can trigger: open a campaign, hide it, and set or clear its top
 * mark.
 */
package com.k11.app.beacon;

import com.caldenex.beacon.campaign.CampaignBase;

public interface CampaignActionCallbacks {
    void openCampaign(CampaignBase campaign);

    void hideCampaign(CampaignBase c);

    void setCampaignTop(CampaignBase c);

    void clearCampaignTop(CampaignBase c);
}
