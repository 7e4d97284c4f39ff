/*
 * Loads campaign projects through a queued ProjectRequest, whose callback hands them to the view.
 * It deletes messages through the facade and refreshes the view's pages when the deletion
 * completes.
 */
package com.k11.app.beacon;

import com.caldenex.beacon.BeaconManagerFacade;
import com.caldenex.beacon.api.request.ProjectRequest;
import com.caldenex.beacon.request.RequestExecutor;
import com.caldenex.beacon.request.RequestManager;

import java.util.Arrays;

public final class MessageListPresenterImpl implements MessageListPresenter {

    final ProjectListView view;

    public MessageListPresenterImpl(ProjectListView view) {
        this.view = view;
    }

    @Override
    public void loadProjects() {
        ProjectsLoadCallback callback = new ProjectsLoadCallback(this);

        ProjectRequest request = new ProjectRequest(new RequestExecutor());
        request.listener = callback;
        request.channels = Arrays.copyOf(new int[]{1, 2}, 2);

        RequestManager.getInstance().enqueue(request);
    }

    @Override
    public void clearMessages() {
        // Passes null instead of a message id; success reaches refreshPages via
        // ProjectsRefreshListener.
        BeaconManagerFacade.deleteMessage(null, new ProjectsRefreshListener(this));
    }
}
