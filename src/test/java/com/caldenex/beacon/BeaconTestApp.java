package com.caldenex.beacon;

import com.k11.app.ProspectApplication;

/**
 * The app's own start. The static state of earlier tests' starts is now cleared before every test
 * by BeaconResetPlugin, so tests need no longer name this class; it goes once none does.
 */
public class BeaconTestApp extends ProspectApplication {
}
