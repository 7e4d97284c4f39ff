/*
 * After a message deletion completes, asks the view to reload every campaign page. A failure is
 * only logged and leaves the pages as they are.
 */
package com.k11.app.beacon;

import com.caldenex.beacon.ActionErrorCallback;
import com.k11.app.utility.Logger;

final class ProjectsRefreshListener implements ActionErrorCallback {

    final MessageListPresenterImpl presenter;

    ProjectsRefreshListener(MessageListPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onComplete() {
        presenter.view.refreshPages();
    }

    @Override
    public void onError(Throwable e) {
        Logger.logException(e);
    }
}
