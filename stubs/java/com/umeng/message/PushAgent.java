package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

/**
 * Stand-in for Umeng push's PushAgent (old API; a push service that cannot be had here).
 * Registering hands the device token, made once and kept in the app's preferences, to the
 * callback on the main thread. The push server is played by deliverMessage, which hands a
 * message to the set handler: one with a custom payload to dealWithCustomMessage, any other as a
 * notification.
 */
public class PushAgent {
    private static PushAgent sInstance;
    private final Context mContext;
    private UmengMessageHandler mMessageHandler = new UmengMessageHandler();
    private boolean mDebug;

    private PushAgent(Context context) {
        mContext = context;
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context.getApplicationContext()) {
            sInstance = new PushAgent(context.getApplicationContext());
        }
        return sInstance;
    }

    public void setDebugMode(boolean debug) {
        mDebug = debug;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    /** Registers this device for push and hands its token to the callback. */
    public void enable(final IUmengRegisterCallback callback) {
        final String token = getRegistrationId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onRegistered(token);
                }
            }
        });
    }

    /** The device token: made on the first call, then the same across starts. */
    public synchronized String getRegistrationId() {
        SharedPreferences preferences = mContext.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = preferences.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("device_token", token).commit();
        }
        if (mDebug) {
            Log.d("PushAgent", "device token " + token);
        }
        return token;
    }

    /** Plays the push server: delivers a message to the handler of the agent last made. */
    public static void deliverMessage(UMessage message) {
        PushAgent agent = sInstance;
        if (agent == null) {
            throw new IllegalStateException("PushAgent.getInstance was not called");
        }
        if (agent.mDebug) {
            Log.d("PushAgent", "message " + message.title + " " + message.text + " " + message.custom);
        }
        agent.mMessageHandler.handleMessage(agent.mContext, message);
    }
}
