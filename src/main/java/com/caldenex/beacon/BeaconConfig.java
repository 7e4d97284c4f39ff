package com.caldenex.beacon;

import android.content.Context;

import com.caldenex.beacon.OpenUDID.OpenUdidManager;
import com.caldenex.beacon.util.AssetReader;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.simulator.StubBeaconSimulator;

/**
 * The SDK's settings, read from a JSON asset: the campaign server and the app's credentials for
 * it, the beacon UUID of the bootstrap region, the scan periods and the beacon layouts.
 */
public final class BeaconConfig {
    private static BeaconConfig instance;

    public String apiUrl;
    public String appKey;
    public String appSecret;
    public boolean production;
    public String uuid;
    public long backgroundScanPeriod;
    public long backgroundBetweenScanPeriod;
    public long foregroundScanPeriod;
    public long foregroundBetweenScanPeriod;
    /** Feeds the scans from the stand-in radio (stubs/java) instead of Bluetooth. */
    public boolean simulator;
    @SerializedName("regions")
    String[] layouts;
    public transient List<BeaconParser> beaconParsers;
    public transient NotificationTargetProvider targetProvider;

    public static BeaconConfig getInstance() {
        return instance;
    }

    public static void setInstance(BeaconConfig config) {
        instance = config;
    }

    public static BeaconConfig load(Context context, String asset) {
        BeaconConfig config = new Gson().fromJson(AssetReader.readAsset(context, asset), BeaconConfig.class);
        config.beaconParsers = new ArrayList<BeaconParser>();
        for (String layout : config.layouts) {
            config.beaconParsers.add(new BeaconParser().setBeaconLayout(layout));
        }
        if (config.simulator) {
            BeaconManager.setBeaconSimulator(new StubBeaconSimulator(context));
            // the simulated beacons are read by the in-process scan service, not by scan jobs
            BeaconManager.getInstanceForApplication(context).setEnableScheduledScanJobs(false);
        }
        OpenUdidManager.sync(context);
        return config;
    }
}
