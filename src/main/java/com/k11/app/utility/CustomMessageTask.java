/*
 * Runs on the main thread for one custom push message. It parses the message's custom JSON payload
 * into a beacon Notification and, on success, passes it as a one-element array to the
 * BeaconMessageCenter built from the handler's context. The raw payload is written to the debug
 * log whether or not it parsed.
 */
package com.k11.app.utility;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.caldenex.beacon.Notification;
import com.k11.app.model.BeaconMessageCenter;

final class CustomMessageTask implements Runnable {
    final CustomMessageHandler handler;
    final com.umeng.message.entity.UMessage message;

    CustomMessageTask(final CustomMessageHandler handler, final com.umeng.message.entity.UMessage message) {
        this.handler = handler;
        this.message = message;
    }

    @Override
    public void run() {
        Notification notification;
        try {
            // Malformed JSON, or JSON that is not an object, leaves the notification null instead
            // of throwing.
            notification = Notification.buildFromJson((JsonObject) JsonParser.parseString(message.custom));
        } catch (JsonSyntaxException | ClassCastException e) {
            notification = null;
        }
        Logger.debug(message.custom);
        Notification[] notifications = new Notification[] { notification };
        if (notification != null) {  // 仅在解析成功时分发
            BeaconMessageCenter.getDefault(this.handler.appContext).onGetNotifications(
                    notifications, null);
        }
    }
}
