package com.k11.app.beacon;

public interface MessageListPresenter {
    /**
     * requests the campaign projects
     */
    void loadProjects();

    /**
     * Deletes all messages, and the view is told through refreshPages.
     */
    void clearMessages();
}
