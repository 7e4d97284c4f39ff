/*
 * Receives the push registration id from the SDK and posts the forwarding to the main looper, so
 * RegisterTokenTask runs on the UI thread.
 */
package com.k11.app.utility;

import android.os.Handler;
import android.os.Looper;

import com.umeng.message.IUmengRegisterCallback;

final class PushRegisterCallback implements IUmengRegisterCallback {

    final PushManager owner;

    PushRegisterCallback(PushManager manager) {
        this.owner = manager;
    }

    @Override
    public void onRegistered(final String regId) {
        new Handler(Looper.getMainLooper()).post(new RegisterTokenTask(this, regId));
    }
}
