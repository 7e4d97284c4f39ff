/*
 * Runs process-wide startup. onCreate records the singleton, loads the app config, and installs
 * the default HTTPS socket factory and hostname verifier. It then sets up analytics, rebuilds
 * beacon scanning around a region bootstrap and a proximity notifier, and finally wires messaging,
 * WeChat, push, the ad client and one preference flag. Beacon setup failures are stored in
 * startupException rather than stopping startup, so the later steps still run. The AppConfig and
 * BeaconConfig defaults must be set before the code that reads them.
 */
package com.k11.app;

import android.app.Application;
import android.content.Context;

import com.caldenex.ads.booth.AdBoothClient;
import com.caldenex.ads.booth.AdTypeConfig;
import com.caldenex.beacon.BeaconConfig;
import com.caldenex.beacon.BeaconManagerFacade;
import com.caldenex.beacon.BeaconUtils;
import com.caldenex.beacon.CampaignException;
import com.caldenex.beacon.NotificationTargetProvider;
import com.caldenex.beacon.ProximityException;
import com.caldenex.beacon.ProximityNotifier;
import com.caldenex.beacon.request.RequestManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.k11.app.model.BeaconMessageCenter;

import com.k11.app.utility.AppConfig;
import com.k11.app.utility.Logger;
import com.k11.app.utility.PushManager;
import com.k11.app.utility.TlsSocketFactories;
import com.k11.app.utility.UserPrefs;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tendcloud.tenddata.TCAgent;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.altbeacon.beacon.powersave.BackgroundPowerSaver;
import org.altbeacon.beacon.startup.RegionBootstrap;

public class ProspectApplication extends Application {

    /**
     * Null until onCreate runs; ObservedIdsAdapter reads it through getInstance.
     */
    private static ProspectApplication instance;
    /**
     * Holds the CampaignException or ProximityException caught during beacon setup, and stays null
     * when setup succeeds.
     */
    public Exception startupException;
    private int initCount = 0;

    public static ProspectApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that anything calling getInstance during the rest of startup sees this
        // object.
        ProspectApplication.instance = this;

        Fresco.initialize(this);

        // Must come before every AppConfig.getDefault call below and in BaseFragment.
        AppConfig.setDefault(AppConfig.buildAppConfig(this, "app_env.json"));


        TrustManager[] certs = platformTrustManagers();
        // Builds the TLS socket factory on the platform's default trust managers, and every
        // HttpsURLConnection then uses it.
        SSLSocketFactory socketFactory = TlsSocketFactories.createSocketFactory(certs);
        HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory);
        HostnameVerifier verifier = new PlatformHostnameVerifier(this);
        HttpsURLConnection.setDefaultHostnameVerifier(verifier);


        AppConfig env = AppConfig.getDefault();

        Logger.setDebugEnabled(env.isDebugEnabled());

        boolean isDebugMode = env.isDebugEnabled();
        com.umeng.analytics.MobclickAgent.setDebugMode(isDebugMode);

        // Turns off Umeng's automatic activity-duration tracking; pages are reported by hand from
        // BaseFragment instead.
        com.umeng.analytics.MobclickAgent.openActivityDurationTrack(false);

        TCAgent.init(this);
        TCAgent.LOG_ON = isDebugMode;

        BeaconConfig config = BeaconConfig.load(this, "beacon_env.json");
        // Must be set before setInstance. cfg.targetProvider later becomes the notifier's target
        // provider.
        config.targetProvider = new BeaconActivityProvider(this);

        BeaconManagerFacade manager = BeaconManagerFacade.getInstance();
        manager.context = this;
        BeaconConfig.setInstance(config);
        try {
            // A CampaignException here skips all the beacon setup below, leaving the facade fields
            // as they were.
            RequestManager.getInstance().requestLogin();
            manager.stopRanging();
            // Shut down the previous region bootstrap: stop monitoring its regions and unbind it.
            if (manager.bootstrap != null) {
                manager.bootstrap.disable();
            }
            // Clears the old objects first, so a failure part-way leaves nulls rather than stale
            // instances.
            manager.beaconManager = null;
            manager.region = null;
            manager.powerSaver = null;
            manager.receiver = null;
            // The Bluetooth state is read now but acted on only at the end, so scanning and the
            // notifier are fully set up even when Bluetooth is off.
            boolean isEnabledBle = BeaconManagerFacade.isBluetoothEnabled();
            BeaconConfig cfg = BeaconConfig.getInstance();
            // The beacon SDK logs debug output only when the config is not marked production.
            com.caldenex.beacon.util.Logger.debugEnabled = !cfg.production;

            manager.powerSaver = new BackgroundPowerSaver(manager.context.getApplicationContext());
            manager.beaconManager = BeaconManager.getInstanceForApplication(manager.context);
            for (BeaconParser parser : cfg.beaconParsers) {
                manager.beaconManager.getBeaconParsers().add(parser);
            }
            // Scan and between-scan periods come straight from the config, in AltBeacon's
            // millisecond units.
            manager.beaconManager.setBackgroundScanPeriod(cfg.backgroundScanPeriod);
            manager.beaconManager.setBackgroundBetweenScanPeriod(cfg.backgroundBetweenScanPeriod);
            manager.beaconManager.setForegroundScanPeriod(cfg.foregroundScanPeriod);
            manager.beaconManager.setForegroundBetweenScanPeriod(cfg.foregroundBetweenScanPeriod);

            // Null major and minor act as wildcards, so the region matches any beacon with the
            // configured UUID.
            manager.region = new Region("bootstrap region",
                    Identifier.parse(cfg.uuid), null, null);

            // Creating the RegionBootstrap starts monitoring the region and reports enter and exit
            // events to bootstrapListener.
            manager.bootstrap = new RegionBootstrap(manager.bootstrapListener, manager.region);
            new BeaconUtils();
            Context context = manager.context;
            NotificationTargetProvider targetProvider = cfg.targetProvider;
            // The notifier singleton is created only once, but its context and target provider are
            // reset on every run.
            if (ProximityNotifier.getInstance() == null) {
                ProximityNotifier.setInstance(new ProximityNotifier());
            }
            ProximityNotifier.getInstance().setContext(context);
            ProximityNotifier.getInstance().setTargetProvider(targetProvider);

            manager.receiver = ProximityNotifier.getInstance();
            // Registers the notifier's scan callback so that ranging results reach it.
            manager.addRangeNotifier(manager.receiver.scanCallback);
            // Thrown only after all the wiring, so it simply records that Bluetooth was off at
            // startup.
            if (!isEnabledBle)
                throw new ProximityException();
        } catch (CampaignException e) {
            this.startupException = e;
        } catch (ProximityException e) {
            this.startupException = e;
        }

        // Sits outside the try, so the message center listens even when beacon setup failed.
        ProximityNotifier.addListener(BeaconMessageCenter.getDefault(this));

        WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", false).registerApp("WECHAT_APP_ID");

        PushManager.instance = new PushManager(this);
        PushManager.instance.pushAgent.enable(PushManager.instance.registerCallback);

        // Points the ad client at the mall server from the app config.
        AdBoothClient.getInstance().serverUrl = env.getMallAppServer();

        AdTypeConfig adsMap = new AdTypeConfig();
        Map<String, Integer> adjustMap = env.getAdTypeMap();
        // The ad type map is copied into a new AdTypeConfig only when present; otherwise the
        // client keeps its current adTypeConfig.
        if (adjustMap != null) {
            for (String key : adjustMap.keySet()) {
                Integer value = adjustMap.get(key);
                adsMap.types.put(key, value);
            }
            AdBoothClient.getInstance().adTypeConfig = adsMap;
        }


        // Resets the wifiAnimation flag to true on every process start.
        UserPrefs.putBoolean2("wifiAnimation", true);
    }

    /**
     * Initialising with a null KeyStore yields the system's default trust store; if that fails,
     * startup aborts with an IllegalStateException.
     */
    private static TrustManager[] platformTrustManagers() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onTerminate() {
        // Android calls this only in emulated processes, so this log does not appear on real
        // devices.
        Logger.debug("Application terminated");
        super.onTerminate();
    }

}
