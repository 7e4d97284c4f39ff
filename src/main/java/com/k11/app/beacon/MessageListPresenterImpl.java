package com.k11.app.beacon;

import com.caldenex.beacon.v;
import com.caldenex.beacon.api.request.f;
import com.caldenex.beacon.request.b_2;
import com.caldenex.beacon.request.c;

import java.util.Arrays;

/**
 * Loads the project list and handles refresh requests for the message screen.
 */
public final class MessageListPresenterImpl implements MessageListPresenter {

    final ProjectListView view;

    public MessageListPresenterImpl(ProjectListView view) {
        this.view = view;
    }

    @Override
    public void loadProjects() {
        v.a();

        ProjectsLoadCallback callback = new ProjectsLoadCallback(this);

        f request = new f(new c());
        request.b = callback;
        // Copying a two-element array to length 2 gives an equal new array, {1, 2}.
        request.c = Arrays.copyOf(new int[]{1, 2}, 2);

        b_2.a().a(request);
    }

    @Override
    public void loadCampaigns() {
        v.a();
        // On success this calls refreshPages, and errors are only logged.
        v.a(null, new ProjectsRefreshListener(this));
    }
}
