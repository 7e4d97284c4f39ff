/*
 * View side of the message list: receives the projects and reloads the pages.
 */
package com.k11.app.beacon;

import com.caldenex.beacon.campaign.CampaignProject;

public interface ProjectListView {
    void showProjects(CampaignProject[] projects);

    void refreshPages();
}
