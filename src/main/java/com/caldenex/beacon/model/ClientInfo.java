/*
 * Gathers app, device and SDK details into fields that Gson writes under the annotated keys. The
 * constructor reads the shared context from BeaconManagerFacade and the keys from BeaconConfig, so
 * both should be set up before an instance is made. Whatever is missing stays null or false.
 */
package com.caldenex.beacon.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.caldenex.beacon.BeaconConfig;
import com.caldenex.beacon.BeaconManagerFacade;
import com.caldenex.beacon.OpenUDID.OpenUdidManager;
import com.caldenex.beacon.util.InstallationId;

public class ClientInfo {
    @SerializedName("deviceUDID")
    String deviceUdid;

    @SerializedName("appBundle")
    String appBundle;

    @SerializedName("appKey")
    String appKey;

    @SerializedName("appSecret")
    String appSecret;

    @SerializedName("deviceId")
    String deviceId;

    @SerializedName("productionMode")
    boolean productionMode;

    @SerializedName("os")
    String os;

    @SerializedName("osVersion")
    String osVersion;

    @SerializedName("deviceModel")
    String deviceModel;

    @SerializedName("sdkVersion")
    String sdkVersion;

    public ClientInfo() {
        Context context = BeaconManagerFacade.getInstance().context;

        if (context != null) {

            PackageInfo pkgInfo;
            try {
                // GET_ACTIVITIES is requested, but only packageName is read. If the lookup throws,
                // appBundle and deviceId both stay null, because deviceId is set after it.
                pkgInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                appBundle = pkgInfo.packageName;
                deviceId = InstallationId.getInstallationId(context);
            } catch (PackageManager.NameNotFoundException ignored) {

            }


        }

        BeaconConfig config = BeaconConfig.getInstance();

        // Without a config, appKey and appSecret stay null and productionMode stays false.
        if (config != null) {
            this.appKey = config.appKey;
            this.appSecret = config.appSecret;
            this.productionMode = config.production;
        }

        this.os = "Android";
        osVersion = Build.VERSION.RELEASE;
        deviceModel = Build.MODEL;
        sdkVersion = "1.6.1";
        // An uninitialized OpenUdidManager gives an empty string, not null.
        deviceUdid = OpenUdidManager.isInitialized() ? OpenUdidManager.getOpenUdid() : "";
    }
}
