/*
 * Fetches beacon campaign messages and offline notifications, stores the messages locally and
 * tells observers when the stored set changes. getPushMessage chooses a date window and asks
 * BeaconManagerFacade to list messages; the reply arrives in onGetCampaign, which saves each
 * message, notifies observers and records the newest creation time in user preferences for the
 * next fetch. onGetNotifications posts one system notification per item and then triggers a
 * message fetch. A single shared instance keeps the Context it was given on first use.
 */
package com.k11.app.model;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.caldenex.beacon.BeaconManagerFacade;
import com.caldenex.beacon.CampaignCallback;
import com.caldenex.beacon.Notification;
import com.caldenex.beacon.NotificationCallback;
import com.caldenex.beacon.campaign.CampaignBase;
import com.k11.app.ProspectApplication;
import com.k11.app.R;
import com.k11.app.ui.HomeActivity;
import com.k11.app.utility.AppUtils;
import com.k11.app.utility.DateConstants;
import com.k11.app.utility.UserPrefs;

import java.util.Date;
import java.util.Observable;
import java.util.Random;

public class BeaconMessageCenter extends Observable implements CampaignCallback, NotificationCallback {

    private static BeaconMessageCenter singleton = null;
    private final Context context;
    /**
     * Preference key for the newest creation time, in epoch milliseconds, seen in a fetched batch;
     * zero is treated as no stored value.
     */
    private static final String PUSH_MSG_UPDATE_TIMESTAMP = "push-message-update-timestamp";

    private BeaconMessageCenter(Context context) {
        this.context = context;
    }

    /**
     * Deletes only rows whose sticky column is UNSTICKY, so sticky messages survive.
     */
    public static void clearMessages() {
        SQLiteDatabase db = new BeaconMessageSQLHelper(ProspectApplication.getInstance())
                .getWritableDatabase();
        db.delete(BeaconMessageSQLHelper.TABLE_NAME, String.format("%s = %d",
                BeaconMessageSQLHelper.COLUMNS[9], BeaconMessage.UNSTICKY), null);
        db.close();
    }

    /**
     * Created on the first call; later calls return the same instance and ignore their context
     * argument.
     */
    public static BeaconMessageCenter getDefault(Context context) {
        if (singleton == null) {
            singleton = new BeaconMessageCenter(context);
        }
        return singleton;
    }

    /**
     * Sticky rows come first, then the newest received; the caller must close the cursor, and this
     * method does not close the database.
     */
    public static Cursor getMessages() {
        SQLiteDatabase db = new BeaconMessageSQLHelper(ProspectApplication.getInstance())
                .getReadableDatabase();
        return db.rawQuery(String.format("select * from %s order by sticky desc, received desc",
                BeaconMessageSQLHelper.TABLE_NAME), null);
    }

    /**
     * Tapping opens HomeActivity, on top of its parent stack, with the message mid as the extra
     * "mid"; a missing alert becomes an empty title, and the light blinks 1500 ms on and 1000 ms
     * off.
     */
    private void pushLocalNotification(Notification offlineNotification) {

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.notification_icon)
                        .setContentTitle(
                                offlineNotification.alert == null ? "" : offlineNotification.alert)
                        .setAutoCancel(true)
                        .setSound(
                                RingtoneManager
                                        .getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setLights(255, 1500, 1000);
        long unixNow = System.currentTimeMillis();

        Intent i = new Intent(context, HomeActivity.class);
        i.putExtra("mid", offlineNotification.mid);
        // An action unique to the message and the moment keeps this intent distinct, so
        // FLAG_UPDATE_CURRENT does not merge it into an earlier pending intent of the same reply.
        i.setAction(Long.toString(unixNow) + offlineNotification.mid);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(HomeActivity.class);
        stackBuilder.addNextIntent(i);
        PendingIntent onClickPendingIntent = stackBuilder.getPendingIntent(
                0, PendingIntent.FLAG_UPDATE_CURRENT
        );
        mBuilder.setContentIntent(onClickPendingIntent);

        NotificationManager mNotificationManager =
                (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
        // A random id below 10000 usually keeps each notification separate instead of replacing
        // the previous one, though two ids can collide.
        mNotificationManager.notify(new Random().nextInt(10000),
                mBuilder.build());
    }

    /**
     * Returns the largest received time, or null when the table is empty; limit 1 means the loop
     * sees at most one row.
     */
    public Date getLastReceivedDate() {
        SQLiteDatabase db = new BeaconMessageSQLHelper(context).getReadableDatabase();
        String sql = String.format("select %s from %s order by %s desc limit 1",
                BeaconMessageSQLHelper.COLUMN_RECEIVED, BeaconMessageSQLHelper.TABLE_NAME,
                BeaconMessageSQLHelper.COLUMN_RECEIVED);
        Cursor cursor = db.rawQuery(sql, null);

        Date date = null;
        while (cursor.moveToNext()) {
            date = new Date(cursor.getLong(0));
        }
        cursor.close();
        db.close();

        return date;
    }
    /**
     * Picks the from and to bounds for listMessages from the saved timestamp and the newest stored
     * message.
     */
    public void getPushMessage() {
        BeaconManagerFacade facade = BeaconManagerFacade.getInstance();

        long lastTimestamp = UserPrefs.getLong2(PUSH_MSG_UPDATE_TIMESTAMP);
        Date fromDate = getLastReceivedDate();
        Date toDate = null;
        // A saved timestamp wins: the window then starts at it with no end, even when messages are
        // stored. With none saved, the window starts at the newest stored received time, or on an
        // empty table has no start and ends now.
        if ((lastTimestamp != 0) && (fromDate != null)) {
            fromDate = null;
        }

        if (fromDate == null) {
            if (lastTimestamp == 0) {
                toDate = new Date();
                fromDate = null;
            } else {
                fromDate = new Date(lastTimestamp);
                toDate = null;
            }
        }

        if (facade != null) {
            // Results arrive in onGetCampaign, since this object is passed as the callback.
            BeaconManagerFacade.listMessages(this, fromDate, toDate, null);
        }
    }

    /**
     * The error goes to AppUtils.handleError and any campaigns received are still processed;
     * observers are notified once per non-null batch, even an empty one.
     */
    @Override
    public void onGetCampaign(CampaignBase[] campaignBases, Throwable e) {
        AppUtils.handleError(e);

        Date maxDate = null;
        if (campaignBases != null) {
            for (CampaignBase campaignBase : campaignBases) {
                BeaconMessage message = BeaconMessage.createNew(campaignBase);
                Date currentReceivedDate = AppUtils.parseDateInZone(message.mcreatedAt,
                        "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateConstants.gmtZone);
                // Tracks the newest creation time, so the next fetch starts from there; a campaign
                // whose date does not parse is skipped, since save needs its received time.
                if ((currentReceivedDate != null) && ((maxDate == null) || (maxDate.compareTo(currentReceivedDate) < 0))) {
                    maxDate = currentReceivedDate;
                }
                if (message.receivedTime != null) {
                    message.save();
                }
            }
            setChanged();
            notifyObservers();
        }

        // Only a batch with at least one parseable creation time moves the saved timestamp; times
        // of 10:00 and 11:00 store 11:00 in milliseconds.
        if (maxDate != null) {
            UserPrefs.putLong2(PUSH_MSG_UPDATE_TIMESTAMP, maxDate.getTime());
        }
    }

    /**
     * The error argument is ignored; a null or empty array posts nothing and starts no fetch,
     * while a non-empty batch posts all its notifications first and then fetches messages once.
     */
    @Override
    public void onGetNotifications(Notification[] offlineNotifications, Throwable e) {
        if ((offlineNotifications != null) && (offlineNotifications.length > 0)) {
            for (Notification offlineNotification : offlineNotifications) {
                pushLocalNotification(offlineNotification);
            }

            getPushMessage();
        }
    }
}
