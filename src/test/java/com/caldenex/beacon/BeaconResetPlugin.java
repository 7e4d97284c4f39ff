package com.caldenex.beacon;

import com.k11.app.AppTestSupport;

import org.altbeacon.beacon.simulator.StubBeaconSimulator;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Before each test's app start (registered in META-INF/services), takes down the windows of the
 * tests before (AppTestSupport.closeEarlierWindows) and clears the static state that
 * the beacon SDK, AltBeacon, the app's message centre and its CRM senders keep: a process starts
 * without it (a request left in flight by an earlier test would hold back later ones), but
 * Robolectric keeps it from one test to the next.
 */
public final class BeaconResetPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        AppTestSupport.closeEarlierWindows();
        // No beacon is in sight at the start; each test sets its own.
        StubBeaconSimulator.setBeacons();
        try {
            // Each name is a full class name and a static field, split at the last dot. A nested
            // class would need '$' in its name.
            for (String name : new String[]{"org.altbeacon.beacon.BeaconManager.sInstance",
                    "org.altbeacon.beacon.BeaconManager.beaconSimulator",
                    "org.altbeacon.beacon.service.ScanJobScheduler.sInstance",
                    "org.altbeacon.beacon.service.MonitoringStatus.sInstance",
                    "org.altbeacon.beacon.BeaconLocalBroadcastProcessor.mInstance",
                    "com.caldenex.beacon.BeaconManagerFacade.instance", "com.caldenex.beacon.ProximityNotifier.instance",
                    "com.caldenex.beacon.request.RequestManager.instance",
                    "com.caldenex.beacon.util.InstallationId.installationId",
                    "com.caldenex.beacon.OpenUDID.OpenUdidManager.openUdid",
                    "com.k11.app.model.BeaconMessageCenter.singleton",
                    "com.k11.app.crm.CrmGateway.instance"}) {
                set(name, null);
            }
            set("com.caldenex.beacon.OpenUDID.OpenUdidManager.initialized", false);
            set("com.caldenex.beacon.ProximityNotifier.listeners", new ArrayList<NotificationCallback>());
            set("com.caldenex.beacon.request.RequestManager.pending", new ArrayList<Object>());
            set("com.caldenex.beacon.request.RequestManager.headers", new HashMap<String, String>());
        } catch (ReflectiveOperationException e) {
            // A field that was renamed or removed fails the setup instead of leaving its state
            // behind.
            throw new IllegalStateException(e);
        }
    }

    private static void set(String name, Object value) throws ReflectiveOperationException {
        // "com.k11.app.crm.CrmGateway.instance" gives class "com.k11.app.crm.CrmGateway" and field
        // "instance".
        int dot = name.lastIndexOf('.');
        Field field = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
        field.setAccessible(true);
        // Only static fields can be set this way, since there is no instance.
        field.set(null, value);
    }
}
