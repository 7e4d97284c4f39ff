package com.caldenex.beacon;

import com.k11.app.ProspectApplication;

/**
 * The app's own start, after the reset of the JVM-wide singletons that an earlier test's start
 * left behind (Robolectric keeps static state between tests).
 */
public class BeaconTestApp extends ProspectApplication {
    @Override
    public void onCreate() {
        try {
            BeaconTestSupport.reset();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
