package com.caldenex.beacon;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.simulator.StubBeaconSimulator;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/**
 * For the beacon SDK tests: beacons in sight of the stand-in radio, bounded waits that let scan
 * cycles (simulated time) and server calls (real threads) run, and the reset of the JVM-wide
 * singletons of AltBeacon and the facade, which Robolectric keeps between tests.
 */
public final class BeaconTestSupport {

    private BeaconTestSupport() {
    }

    /** A beacon of the bootstrap region; the higher the rssi, the nearer. */
    public static Beacon beacon(int major, int minor, int rssi) {
        return new Beacon.Builder().setId1(BeaconConfig.getInstance().uuid).setId2(String.valueOf(major))
                .setId3(String.valueOf(minor)).setRssi(rssi).setTxPower(-59).build();
    }

    /** Runs scan cycles and the main looper until done, for at most 15 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
    }

    /** Lets scan cycles and server calls run for the given real time. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
    }

    public static void reset() throws Exception {
        StubBeaconSimulator.setBeacons();
        for (String name : new String[]{"org.altbeacon.beacon.BeaconManager.sInstance",
                "org.altbeacon.beacon.BeaconManager.beaconSimulator", "org.altbeacon.beacon.service.ScanJobScheduler.sInstance",
                "org.altbeacon.beacon.service.MonitoringStatus.sInstance",
                "org.altbeacon.beacon.BeaconLocalBroadcastProcessor.mInstance", "com.caldenex.beacon.BeaconManagerFacade.instance",
                "com.caldenex.beacon.util.InstallationId.installationId", "com.caldenex.beacon.OpenUDID.OpenUdidManager.openUdid",
                "com.k11.app.model.BeaconMessageCenter.singleton"}) {
            setStatic(name, null);
        }
        setStatic("com.caldenex.beacon.OpenUDID.OpenUdidManager.initialized", false);
        setStatic("com.caldenex.beacon.ProximityNotifier.listeners", new ArrayList<NotificationCallback>());
    }

    private static void setStatic(String name, Object value) throws Exception {
        int dot = name.lastIndexOf('.');
        Field f = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
        f.setAccessible(true);
        f.set(null, value);
    }
}
