package com.caldenex.ads.booth;

/**
 * Settings of the ad booth client: the server that serves the booths (ending in a slash) and the
 * numbers of the ad types.
 */
public final class AdBoothClient {
    private static AdBoothClient instance;

    public String serverUrl;
    public AdTypeConfig adTypeConfig = new AdTypeConfig();

    public static synchronized AdBoothClient getInstance() {
        if (instance == null) {
            instance = new AdBoothClient();
        }
        return instance;
    }
}
