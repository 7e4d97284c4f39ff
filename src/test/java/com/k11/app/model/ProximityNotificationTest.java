/*
 * Starts the home screen, puts one beacon in view with StubBeaconSimulator and waits for a
 * notification. The test then follows the notification's intent into HomeActivity and checks that
 * the campaign page loads. Last, it opens the message list to find the same campaign stored there.
 */
package com.k11.app.model;

import static com.caldenex.beacon.BeaconTestSupport.beacon;
import static com.caldenex.beacon.BeaconTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.k11.app.AppTestSupport;
import com.k11.app.R;
import com.k11.app.ui.HomeActivity;

import org.altbeacon.beacon.simulator.StubBeaconSimulator;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** A beacon in sight brings a notification that opens its message, and the messages are kept. */
@RunWith(RobolectricTestRunner.class)
public class ProximityNotificationTest {

    @Test
    public void beaconNotificationOpensItsMessage() throws Exception {
        FragmentActivity home = AppTestSupport.startHome(new Intent());
        final NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
        StubBeaconSimulator.setBeacons(beacon(1, 1, -60));
        // waitFor polls until the notification manager holds at least one notification.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(manager).size() > 0;
            }
        });
        Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Welcome to the art mall", shown.extras.getString(Notification.EXTRA_TITLE));

        // Tapping it opens the app on the message's page.
        Intent[] intents = shadowOf(shown.contentIntent).getSavedIntents();
        // The pending intent may carry several intents; the last one saved is the one checked, and
        // it targets HomeActivity.
        Intent tap = intents[intents.length - 1];
        assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
        // Home is started with that intent, which must load the campaign page into its WebView.
        FragmentActivity opened = AppTestSupport.startHome(tap);
        WebView page = (WebView) opened.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:28911/beacon/web/campaign.html", shadowOf(page).getLastLoadedUrl());

        // The messages came to the local list.
        AppTestSupport.openEntry(opened, R.string.menu_message);
        assertTrue(AppTestSupport.visibleText(opened).contains("Welcome to the art mall"));
    }
}
