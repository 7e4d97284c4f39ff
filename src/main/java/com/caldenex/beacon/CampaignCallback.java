package com.caldenex.beacon;

import com.caldenex.beacon.campaign.CampaignBase;

/**
 * Receives campaigns or an error. ShakingListener passes null for both when scanning has not
 * started.
 */
public interface CampaignCallback {

    /**
     * @param campaigns campaigns available
     * @param error campaign retrieval error
     */
    void onGetCampaign(CampaignBase[] campaigns, Throwable error);
}
