package com.umeng.message;

/**
 * Stand-in for Umeng push's (old API) registration callback: receives the device token.
 */
public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
