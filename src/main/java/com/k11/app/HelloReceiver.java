/*
 * Broadcast receiver that logs each broadcast and fetches the AltBeacon manager for the
 * application context, discarding the result; the call is made only for its side effect.
 */
package com.k11.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.altbeacon.beacon.BeaconManager;

public class HelloReceiver extends BroadcastReceiver {
    private static String TAG = "HelloReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive");
        BeaconManager.getInstanceForApplication(context.getApplicationContext());
    }
}
