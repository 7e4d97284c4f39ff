/*
 * Holds the app's settings as one object that Gson fills from a JSON asset, reading each private
 * field from the JSON key of the same name and ignoring keys that have no field. buildAppConfig
 * parses the asset, setDefault stores the result in a static slot, and callers then read it
 * through getDefault. Until setDefault runs, getDefault returns null. Code such as the PushManager
 * constructor, which reads the debug flag from the default, must therefore run after it. The menu,
 * ad and ad_type maps come straight from the JSON and stay null when their keys are absent.
 */
package com.k11.app.utility;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class AppConfig {
    /**
     * Shared by the whole process and written only through setDefault, which rejects null, so once
     * set it can be replaced but not cleared.
     */
    private static AppConfig defaultInstance = null;

    private boolean crmEnabled = false;
    private boolean debugEnabled = false;
    private String wifiAppServer;
    private String wifiAppCode;
    private String crmAppServer;
    private String crmAppServerNew;
    private String crmAppCode;
    private String crmAppPwd;
    private String mallAppServer;

    private String crmStatisticServer;
    private String crmReceiptServer;

    private String crmReceiptImgBaseUrl;

    public static final String MENUITEM_HOME_KEY = "home";
    public static final String MENUITEM_PARK_KEY = "park";
    public static final String MENUITEM_COUPON_KEY = "coupon";
    public static final String MENUITEM_FOOD_KEY = "food";
    public static final String MENUITEM_SHOP_KEY = "shop";
    public static final String MENUITEM_ART_KEY = "art";
    public static final String MENUITEM_MEMBER_KEY = "member";
    public static final String MENUITEM_MSG_KEY = "message";
    public static final String MENUITEM_ABOUT_KEY = "about";
    public static final String MENUITEM_JOURNEY_KEY = "journey";
    /**
     * Gson builds the object through the class's implicit no-argument constructor, so initializers
     * like this true stay in force when the JSON has no matching key.
     */
    private boolean umengEnabled = true;

    /**
     * Maps an ad key to its booth id string, and is read through getAdBoothId.
     */
    private HashMap<String, String> ad;

    // menu item 位置
    private HashMap<String, Integer> menu;

    // ad 类型
    private HashMap<String, Integer> ad_type;

    public static AppConfig getDefault() {
        return defaultInstance;
    }

    public static void setDefault(AppConfig config) {
        if (config == null) {
            throw new NullPointerException("App config cannot be null");
        }
        defaultInstance = config;
    }

    /**
     * Returns null when the asset cannot be opened or read.
     */
    public static AppConfig buildAppConfig(Context context, String assetFileName) {
        // Stays null if the asset can't be opened or read; a malformed JSON body instead throws
        // Gson's unchecked exception out of this method.
        AppConfig appConfig = null;
        try {
            final Gson gson = new GsonBuilder().create();
            final AssetManager assets = context.getAssets();
            final InputStream inputStream = assets.open(assetFileName);
            // The reader uses the platform default charset, which is UTF-8 on Android.
            appConfig = gson.fromJson(new BufferedReader(new InputStreamReader(inputStream)), AppConfig.class);
            inputStream.close();
        } catch (IOException e) {
            Logger.logException(e);
        }
        return appConfig;
    }

    public boolean isCrmEnabled() {
        return crmEnabled;
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    public String getWifiAppServer() {
        return wifiAppServer;
    }

    public void setWifiAppServer(String wifiAppServer) {
        this.wifiAppServer = wifiAppServer;
    }

    public String getWifiAppCode() {
        return wifiAppCode;
    }

    public void setWifiAppCode(String wifiAppCode) {
        this.wifiAppCode = wifiAppCode;
    }

    public String getCrmAppServer() {
        return crmAppServer;
    }

    public void setCrmAppServer(String crmAppServer) {
        this.crmAppServer = crmAppServer;
    }
    public String getCrmAppServerNew() {
        return crmAppServerNew;
    }

    public void setCrmAppServerNew(String crmAppServerNew) {
        this.crmAppServerNew = crmAppServerNew;
    }

    public String getCrmAppCode() {
        return crmAppCode;
    }

    public void setCrmAppCode(String crmAppCode) {
        this.crmAppCode = crmAppCode;
    }

    public String getCrmAppPwd() {
        return crmAppPwd;
    }

    public void setCrmAppPwd(String crmAppPwd) {
        this.crmAppPwd = crmAppPwd;
    }

    public String getMallAppServer() {
        return mallAppServer;
    }

    public void setMallAppServer(String mallAppServer) {
        this.mallAppServer = mallAppServer;
    }

    public void setCrmEnabled(boolean crmEnabled) {
        this.crmEnabled = crmEnabled;
    }

    public boolean isUmengEnabled() {
        return umengEnabled;
    }

    public Map<String, Integer> getAdTypeMap() {
        return ad_type;
    }

    /**
     * Returns the position stored for a MENUITEM_*_KEY in the JSON menu map, or -1 when the map is
     * absent or the key isn't listed; for example, a menu of {"park": 2} gives 2 for "park" and -1
     * for "shop".
     */
    public int getMenuIndex(final String key) {
        if (menu != null && menu.containsKey(key)) {
            return menu.get(key);
        }
        return -1;
    }

    public HashMap<String, String> getAd() {
        return ad;
    }

    /**
     * A null or empty key, a missing ad map and an unknown key all give null, so callers need only
     * one null check.
     */
    public String getAdBoothId(/* Nullable */final String key) {
        if (!TextUtils.isEmpty(key) && ad != null && ad.containsKey(key)) {
            return ad.get(key);
        }
        return null;
    }

    public String getCrmStatisticServer() {
        return crmStatisticServer;
    }

    public String getCrmReceiptServer() {
        return crmReceiptServer;
    }

    public void setCrmReceiptServer(String crmReceiptServer) {
        this.crmReceiptServer = crmReceiptServer;
    }

    public String getCrmReceiptImgBaseUrl() {
        return crmReceiptImgBaseUrl;
    }

    public void setCrmReceiptImgBaseUrl(String crmReceiptImgBaseUrl) {
        this.crmReceiptImgBaseUrl = crmReceiptImgBaseUrl;
    }


}
