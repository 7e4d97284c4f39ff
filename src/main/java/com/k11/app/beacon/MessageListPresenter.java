package com.k11.app.beacon;

public interface MessageListPresenter {
    /**
     * requests the campaign projects
     */
    void loadProjects();

    /**
     * Asks for a campaign refresh, and the view is told through refreshPages.
     */
    void loadCampaigns();
}
