/*
 * Turns notifications returned for nearby beacons into system notifications or listener calls. Its
 * scanCallback sends ranged beacons in a PulseRequest whose listener is this object. When no
 * listener is registered and notifications arrived, each one is posted to the status bar and opens
 * the target provider's class when tapped. Otherwise the listeners receive the array and error as
 * they are. Setting a target provider also requires a context. The static listener list is guarded
 * by the class monitor.
 */
package com.caldenex.beacon;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

import org.altbeacon.beacon.RangeNotifier;

public final class ProximityNotifier implements NotificationCallback {
    /**
     * Shared by all instances. addListener ignores a listener that is already present by equals.
     */
    private static Collection<NotificationCallback> listeners = new ArrayList<NotificationCallback>();
    private static ProximityNotifier instance;
    private Context context;
    public final RangeNotifier scanCallback = new ProximityScanCallback(this);
    private NotificationTargetProvider targetProvider;

    public static ProximityNotifier getInstance() {
        return instance;
    }

    public static ProximityNotifier setInstance(ProximityNotifier instance) {
        ProximityNotifier.instance = instance;
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setTargetProvider(NotificationTargetProvider targetProvider) {
        this.targetProvider = targetProvider;
    }

    public static synchronized void addListener(NotificationCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private static void notifyListeners(Notification[] notifications, Throwable e) {
        for (NotificationCallback callback : listeners) {
            callback.onGetNotifications(notifications, e);
        }
    }

    @Override
    public final void onGetNotifications(
            Notification[] notifications, Throwable e) {
        Notification notification;
        synchronized (ProximityNotifier.class) {
            // Listeners take precedence: with even one registered, nothing is posted. With none
            // and a null or empty array, the loop over the empty list does nothing.
            if (listeners.isEmpty() && notifications != null && notifications.length != 0) {
                int i = 0;
                while (i < notifications.length) {
                    notification = notifications[i];
                    // Without a target provider, each notification is skipped silently.
                    if (targetProvider != null) {
                        Class<?> targetClass = targetProvider.getTargetClass();


                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                                .setSmallIcon(2130903040)
                                .setContentTitle(notification.alert)
                                .setAutoCancel(true)
                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                .setLights(255, 1500, 1000);

                        Intent intent = new Intent(context, targetClass);
                        intent.putExtra("proximity_notification", notification);
                        // A distinct action, together with request code i, keeps each
                        // PendingIntent separate, so FLAG_UPDATE_CURRENT does not overwrite an
                        // earlier notification's extras.
                        intent.setAction(Long.toString(System.currentTimeMillis()));

                        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
                        stackBuilder.addParentStack(targetClass);
                        stackBuilder.addNextIntent(intent);
                        builder.setContentIntent(stackBuilder.getPendingIntent(i, PendingIntent.FLAG_UPDATE_CURRENT));

                        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // A random id keeps a new notification from replacing one posted earlier,
                        // unless two ids collide.
                        manager.notify(new Random().nextInt(), builder.build());
                    } 
                    i++;
                }
            } else {
                notifyListeners(notifications, e);
            } 
        }
        
    }
}
