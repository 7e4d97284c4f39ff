/*
 * Checks the push path under Robolectric. The registration id must reach the beacon server's
 * device record. A JSON custom message must post a notification whose intent carries the payload's
 * mid. A plain builder-1 message must use the app's notification_view layout. A non-JSON custom
 * message must post nothing. The NotificationManager keeps earlier notifications, so each expected
 * size counts the ones from previous steps.
 */
package com.k11.app.utility;

import static com.caldenex.beacon.BeaconTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.caldenex.beacon.request.RequestManager;
import com.k11.app.AppTestSupport;
import com.k11.app.R;
import com.k11.app.model.BeaconMessageCenter;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stub.BeaconServer;

/** The push token reaches the beacon server; pushed messages become notifications and messages. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void tokenRegisteredAndPushedMessagesShown() throws Exception {
        final FragmentActivity home = AppTestSupport.startHome(new Intent());
        final String token = PushAgent.getInstance(home).getRegistrationId();
        // Registration completes in the background, so the test polls until the server's device
        // for RequestManager's token holds the push token.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                BeaconServer.Device device = BeaconServer.device(RequestManager.getInstance().token);
                return device != null && token.equals(device.deviceToken);
            }
        });

        // A custom message: a notification of its alert, and the messages fetched into the list.
        UMessage customMessage = new UMessage();
        customMessage.custom = "{\"alert\":\"Late opening tonight\",\"sound\":\"default\",\"payload\":{\"mid\":\"c05\"}}";
        PushAgent.deliverMessage(customMessage);
        final NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification and the ten fetched messages both arrive asynchronously, so the wait
        // ends only when both are present.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(manager).size() == 1 && BeaconMessageCenter.getMessages().getCount() == 10;
            }
        });
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Late opening tonight", shown.extras.getString(Notification.EXTRA_TITLE));
        // The pending intent may hold several intents, and only the last one is checked for the
        // mid.
        Intent[] intents = shadowOf(shown.contentIntent).getSavedIntents();
        assertEquals("c05", intents[intents.length - 1].getStringExtra("mid"));

        // A plain message of builder 1 is shown in the app's own notification layout.
        UMessage plain = new UMessage();
        plain.title = "Parking";
        plain.text = "Free parking this weekend";
        plain.builder_id = 1;
        PushAgent.deliverMessage(plain);
        // There is no wait here, so the test expects this notification to be posted during
        // deliverMessage itself.
        assertEquals(2, shadowOf(manager).size());
        int ownLayout = 0;
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            if (n.contentView != null && n.contentView.getLayoutId() == R.layout.notification_view) {
                ownLayout++;
            }
        }
        // Only the builder-1 message uses notification_view; the notification from the custom
        // message does not.
        assertEquals(1, ownLayout);

        // A custom message that is plain text, not a JSON object, shows nothing.
        UMessage text = new UMessage();
        text.custom = "Welcome";
        PushAgent.deliverMessage(text);
        // Idling first lets any queued handling of the text finish. An unchanged count of two then
        // means nothing was shown.
        AppTestSupport.waitIdle();
        assertEquals(2, shadowOf(manager).size());
    }
}
