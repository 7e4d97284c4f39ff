package com.caldenex.beacon;

import android.app.Application;

import com.caldenex.ads.booth.AdBoothClient;
import com.caldenex.beacon.request.RequestManager;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;
import org.altbeacon.beacon.startup.RegionBootstrap;

/** TEMPORARY until ProspectApplication compiles. */
public class BeaconTestApp extends Application {
    @Override
    public void onCreate() {
        try {
            BeaconTestSupport.reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        BeaconConfig config = BeaconConfig.load(this, "beacon_env.json");
        BeaconManagerFacade manager = BeaconManagerFacade.getInstance();
        manager.context = this;
        BeaconConfig.setInstance(config);
        try {
            RequestManager.getInstance().requestLogin();
            manager.stopRanging();
            if (manager.bootstrap != null) manager.bootstrap.disable();
            manager.dataStore = new BackgroundPowerSaver(this);
            manager.beaconManager = BeaconManager.getInstanceForApplication(this);
            for (BeaconParser rg : config.regions) manager.beaconManager.getBeaconParsers().add(rg);
            manager.beaconManager.setBackgroundScanPeriod(config.backgroundScanPeriod);
            manager.beaconManager.setBackgroundBetweenScanPeriod(config.backgroundBetweenScanPeriod);
            manager.beaconManager.setForegroundScanPeriod(config.foregroundScanPeriod);
            manager.beaconManager.setForegroundBetweenScanPeriod(config.foregroundBetweenScanPeriod);
            manager.region = new Region("bootstrap region", Identifier.parse(config.uuid), null, null);
            manager.bootstrap = new RegionBootstrap(manager.bootstrapListener, manager.region);
            if (ProximityNotifier.getInstance() == null) ProximityNotifier.setInstance(new ProximityNotifier());
            ProximityNotifier.setContext(ProximityNotifier.getInstance(), this);
            manager.receiver = ProximityNotifier.getInstance();
            manager.addRangeNotifier(manager.receiver.scanCallback);
        } catch (CampaignException e) {
            throw new IllegalStateException(e);
        }
        AdBoothClient.getInstance().serverUrl = "http://127.0.0.1:28911/mallAppServer/";
    }
}
