/*
 * Handles push messages from the Umeng SDK. Custom messages are posted to the main thread, where
 * CustomMessageTask parses them, and notifications with builder_id 1 use the app's own layout.
 * CustomMessageTask later reads the context stored here to reach BeaconMessageCenter.
 */
package com.k11.app.utility;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.k11.app.R;
import com.umeng.message.UmengMessageHandler;

public final class CustomMessageHandler extends UmengMessageHandler {

    Context appContext;

    public CustomMessageHandler(final Context context) {
        this.appContext = context;
    }

    @Override
    public void dealWithCustomMessage(final Context context, final com.umeng.message.entity.UMessage msg) {
        // Uses the stored context's main looper, so the task runs on the UI thread whichever
        // thread the SDK calls from.
        new Handler(this.appContext.getMainLooper()).post(new CustomMessageTask(this, msg));
    }


    @Override
    public Notification getNotification(final Context context, final com.umeng.message.entity.UMessage msg) {
        Notification notification;
        // Builder id 1 gets the notification_view layout, filled with the message's title and text
        // and the superclass's icons; every other id keeps the SDK's default notification.
        switch (msg.builder_id) {
        case 1:
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            final RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                    R.layout.notification_view);
            remoteViews.setTextViewText(R.id.notification_title, msg.title);
            remoteViews.setTextViewText(R.id.notification_text, msg.text);
            remoteViews.setImageViewBitmap(R.id.notification_large_icon, getLargeIcon(context, msg));
            remoteViews.setImageViewResource(R.id.notification_small_icon, getSmallIconId(context, msg));
            builder.setContent(remoteViews);
            builder.setAutoCancel(true);

            notification = builder.build();
            // Assigned after build so the finished notification carries these views as its content
            // view.
            notification.contentView = remoteViews;
            break;
        default:
            notification = super.getNotification(context, msg);
            break;
        }
        return notification;
    }
}
