package com.caldenex.beacon;

import com.caldenex.beacon.campaign.CampaignProject;

/**
 * Listener for the outcome of a campaign project retrieval.
 */
public interface CampaignProjectCallback {

    /**
     * @param campaignProjects campaign projects available
     * @param error Campaign project retrieval error
     */
    void onGetCampaignProjects(
            CampaignProject[] campaignProjects,
            Throwable error);
}
