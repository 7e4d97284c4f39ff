/*
 * Notified through onShake. ShakingListener implements it to start a campaign lookup.
 */
package com.caldenex.beacon;

public interface ShakeCallback {
    void onShake();
}
