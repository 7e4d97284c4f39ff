/*
 * Sets up push messaging: it gets the SDK's PushAgent for the context, installs
 * CustomMessageHandler for incoming messages and copies the debug flag from the default AppConfig,
 * which must be set before construction. registerCallback forwards a registration id to the beacon
 * service.
 */
package com.k11.app.utility;

import android.content.Context;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;

public final class PushManager {
    private final Context context;

    public final PushAgent pushAgent;
    private final UmengMessageHandler messageHandler;
    public IUmengRegisterCallback registerCallback = new PushRegisterCallback(this);
    public static  PushManager instance ;
    public PushManager(Context context) {
        this.context = context;
        this.pushAgent = PushAgent.getInstance(this.context);
        this.messageHandler = new CustomMessageHandler(this.context);
        this.pushAgent.setDebugMode(AppConfig.getDefault().isDebugEnabled());
        this.pushAgent.setMessageHandler(messageHandler);
    }

}
