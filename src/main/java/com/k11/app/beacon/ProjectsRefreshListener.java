package com.k11.app.beacon;

import com.caldenex.beacon.h;
import com.k11.app.utility.Logger;

final class ProjectsRefreshListener implements h {

    final MessageListPresenterImpl presenter;

    ProjectsRefreshListener(MessageListPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a() {
        // On success, every page reloads.
        presenter.view.refreshPages();
    }

    @Override
    public void a(Throwable e) {
        Logger.logException(e);
    }
}
