/*
 * Passes the loaded projects, possibly null, to the view, which dismisses its loading dialog
 * either way, then hands any error to the shared error handler.
 */
package com.k11.app.beacon;

import com.caldenex.beacon.CampaignProjectCallback;
import com.caldenex.beacon.campaign.CampaignProject;
import com.k11.app.utility.AppUtils;

final class ProjectsLoadCallback implements CampaignProjectCallback {

    final MessageListPresenterImpl presenter;

    ProjectsLoadCallback(MessageListPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onGetCampaignProjects(CampaignProject[] campaignProjects, Throwable e) {
        presenter.view.showProjects(campaignProjects);
        AppUtils.handleError(e);
    }
}
