package com.k11.app.utility;

/**
 * Runs on the main thread with the token delivered at push registration.
 */
final class RegisterTokenTask implements Runnable {
    final PushRegisterCallback callback;
    final String token;

    RegisterTokenTask(final PushRegisterCallback callback, final String token) {
        this.callback = callback;
        this.token = token;
    }

    @Override
    public void run() {
        // The no-argument call runs before the token is passed in.
        com.caldenex.beacon.v.a();
        com.caldenex.beacon.v.a(this.token);
    }
}
