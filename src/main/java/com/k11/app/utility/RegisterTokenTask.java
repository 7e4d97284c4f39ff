/*
 * Runs on the main thread and passes the push registration token to BeaconManagerFacade for this
 * device.
 */
package com.k11.app.utility;

final class RegisterTokenTask implements Runnable {
    final PushRegisterCallback callback;
    final String token;

    RegisterTokenTask(final PushRegisterCallback callback, final String token) {
        this.callback = callback;
        this.token = token;
    }

    @Override
    public void run() {
        com.caldenex.beacon.BeaconManagerFacade.registerDeviceToken(this.token);
    }
}
