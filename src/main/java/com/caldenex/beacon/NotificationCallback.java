package com.caldenex.beacon;

/**
 * Receives fetched notifications or the error that ended the fetch.
 */
public interface NotificationCallback {
    /**
     * @param notifications notifications available
     * @param e Notification retrieval error
     */
    void onGetNotifications(
            Notification[] notifications, Throwable e);
}
