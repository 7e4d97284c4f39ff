package com.caldenex.beacon;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.RemoteException;

import com.caldenex.beacon.api.request.CampaignRequest;
import com.caldenex.beacon.api.request.CustomerRequest;
import com.caldenex.beacon.api.request.DeleteMessageRequest;
import com.caldenex.beacon.api.request.DeviceRequest;
import com.caldenex.beacon.api.request.MessageListRequest;
import com.caldenex.beacon.api.request.UpdateMessageRequest;
import com.caldenex.beacon.model.CustomerInfo;
import com.caldenex.beacon.request.RequestExecutor;
import com.caldenex.beacon.request.RequestManager;

import java.util.Collection;
import java.util.Date;
import java.util.concurrent.CopyOnWriteArrayList;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;
import org.altbeacon.beacon.startup.BootstrapNotifier;
import org.altbeacon.beacon.startup.RegionBootstrap;

/**
 * The SDK's front door: holds the beacon manager that the app sets up, ranges the bootstrap
 * region while the device is in it, hands every ranging result to the registered notifiers, and
 * sends the app's requests to the campaign server.
 */
public final class BeaconManagerFacade {
    private static BeaconManagerFacade instance;

    public Context context;
    public boolean started;
    public RegionBootstrap bootstrap;
    public BeaconManager beaconManager;
    public Region region;
    public BackgroundPowerSaver powerSaver;
    public ProximityNotifier receiver;
    public final BootstrapNotifier bootstrapListener = new BootstrapNotifier() {
        @Override
        public Context getApplicationContext() {
            return context.getApplicationContext();
        }

        @Override
        public void didEnterRegion(Region entered) {
            beaconManager.addRangeNotifier(relay);
            beaconManager.startRangingBeacons(entered);
            started = true;
        }

        @Override
        public void didExitRegion(Region left) {
            beaconManager.stopRangingBeacons(left);
            started = false;
        }

        @Override
        public void didDetermineStateForRegion(int state, Region which) {
        }
    };
    private final CopyOnWriteArrayList<RangeNotifier> notifiers = new CopyOnWriteArrayList<RangeNotifier>();
    private final RangeNotifier relay = new RangeNotifier() {
        @Override
        public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region ranged) {
            for (RangeNotifier notifier : notifiers) {
                notifier.didRangeBeaconsInRegion(beacons, ranged);
            }
        }
    };

    public static BeaconManagerFacade getInstance() {
        if (instance == null) {
            instance = new BeaconManagerFacade();
        }
        return instance;
    }

    public static boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void addRangeNotifier(RangeNotifier notifier) {
        notifiers.addIfAbsent(notifier);
    }

    public void removeRangeNotifier(RangeNotifier notifier) {
        notifiers.remove(notifier);
    }

    public void stopRanging() throws CampaignException {
        started = false;
        if (beaconManager != null && region != null) {
            try {
                beaconManager.stopRangingBeaconsInRegion(region);
            } catch (RemoteException e) {
                throw new CampaignException();
            }
        }
    }

    /** Messages (campaigns) sent to this device, newest first, within the window and filters. */
    public static void listMessages(CampaignCallback callback, Date after, Date before, String project, int... channels) {
        MessageListRequest request = new MessageListRequest(new RequestExecutor());
        request.setListener(callback);
        request.after = after;
        request.before = before;
        request.project = project;
        request.channels = channels;
        RequestManager.getInstance().enqueue(request);
    }

    /** One campaign by its id; the server also counts it as opened. */
    public static void fetchCampaign(String campaignId, CampaignCallback callback) {
        CampaignRequest request = new CampaignRequest(new RequestExecutor(), campaignId);
        request.listener = callback;
        RequestManager.getInstance().enqueue(request);
    }

    /** Deletes one message, or all of them when the id is empty. */
    public static void deleteMessage(String messageId, ActionErrorCallback callback) {
        DeleteMessageRequest request = new DeleteMessageRequest(new RequestExecutor());
        request.messageId = messageId;
        request.callback = callback;
        RequestManager.getInstance().enqueue(request);
    }

    public static void setMessageTop(CompletionErrorCallback listener, String messageId, boolean top) {
        UpdateMessageRequest request = new UpdateMessageRequest(new RequestExecutor());
        request.listener = listener;
        request.messageId = messageId;
        request.top = top;
        RequestManager.getInstance().enqueue(request);
    }

    public static void registerDeviceToken(String deviceToken) {
        RequestManager.getInstance().enqueue(new DeviceRequest(new RequestExecutor(), deviceToken));
    }

    public static void updateCustomer(CustomerInfo customer) {
        RequestManager.getInstance().enqueue(new CustomerRequest(new RequestExecutor(), customer));
    }
}
