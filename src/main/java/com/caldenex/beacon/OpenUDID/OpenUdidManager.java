package com.caldenex.beacon.OpenUDID;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Open device id shared by the apps on a device: asks every OpenUDID service (this app's
 * OpenUDIDService among them) for its id, keeps the one most of them hold, or makes a new one when
 * none has any, and stores it in the prefs that OpenUDIDService answers from.
 */
public final class OpenUdidManager extends ValueCounter implements ServiceConnection {
    private static String openUdid;
    private static boolean initialized;

    private final Context context;
    private final SharedPreferences prefs;
    private final List<ResolveInfo> services;
    private final int challenge = new Random().nextInt();

    private OpenUdidManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("openudid_prefs", Context.MODE_PRIVATE);
        this.services = new ArrayList<ResolveInfo>(context.getPackageManager().queryIntentServices(new Intent("org.OpenUDID.GETUDID"), 0));
    }

    public static void sync(Context context) {
        OpenUdidManager manager = new OpenUdidManager(context);
        openUdid = manager.prefs.getString("openudid", null);
        if (openUdid == null) {
            manager.askNextService();
        } else {
            initialized = true;
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getOpenUdid() {
        return openUdid;
    }

    private void askNextService() {
        if (!services.isEmpty()) {
            ServiceInfo info = services.remove(0).serviceInfo;
            Intent intent = new Intent().setComponent(new ComponentName(info.packageName, info.name));
            context.bindService(intent, this, Context.BIND_AUTO_CREATE);
            return;
        }
        if (!valueCounts.isEmpty()) {
            TreeMap<String, Integer> byCount = new TreeMap<String, Integer>(new ValueDescComparator(this));
            byCount.putAll(valueCounts);
            openUdid = byCount.firstKey();
        } else {
            openUdid = UUID.randomUUID().toString().replace("-", "");
        }
        prefs.edit().putString("openudid", openUdid).apply();
        initialized = true;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInt(challenge);
            service.transact(IBinder.FIRST_CALL_TRANSACTION, data, reply, 0);
            // the service echoes the number first, then its id (null when it has none)
            if (reply.readInt() == challenge) {
                String id = reply.readString();
                if (id != null) {
                    Integer count = valueCounts.get(id);
                    valueCounts.put(id, count == null ? 1 : count + 1);
                }
            }
        } catch (RemoteException ignored) {
            // a service that fails to answer is left out of the count
        } finally {
            data.recycle();
            reply.recycle();
        }
        context.unbindService(this);
        askNextService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
