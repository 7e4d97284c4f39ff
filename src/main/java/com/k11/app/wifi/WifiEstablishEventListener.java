package com.k11.app.wifi;

/**
 * Told once a Wi-Fi connection attempt of WifiBiz ends: a result, or the error that stopped it.
 */
public interface WifiEstablishEventListener {
    /**
     * In WifiBiz's calls exactly one of result and error is non-null.
     */
    void onConnectionComplete(WifiResult result, Exception error);
}
