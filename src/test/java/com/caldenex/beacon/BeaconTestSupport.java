package com.caldenex.beacon;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.altbeacon.beacon.Beacon;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * For the beacon SDK tests: beacons in sight of the stand-in radio, and bounded waits that let
 * scan cycles (simulated time) and server calls (real threads) run.
 */
public final class BeaconTestSupport {

    private BeaconTestSupport() {
    }

    /** A beacon of the bootstrap region; the higher the rssi, the nearer. */
    public static Beacon beacon(int major, int minor, int rssi) {
        // Id1 is the config's uuid, so the beacon falls in the bootstrap region. Major and minor
        // go in as decimal strings. Tx power is fixed, so only rssi changes the distance.
        return new Beacon.Builder().setId1(BeaconConfig.getInstance().uuid).setId2(String.valueOf(major))
                .setId3(String.valueOf(minor)).setRssi(rssi).setTxPower(-59).build();
    }

    /** Runs scan cycles and the main looper until done, for at most 15 s. */
    public static void waitFor(Callable<Boolean> done) throws Exception {
        // The deadline is in real time, not the simulated time the looper is moved on by.
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out");
            }
            // Each round moves simulated time 250 ms for the scan cycles, then sleeps 20 ms of
            // real time so server threads can answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
    }

    /** Lets scan cycles and server calls run for the given real time. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Same round as waitFor, but it runs for the whole time and checks nothing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
            Thread.sleep(20);
        }
    }
}
