/*
 * Extends the error callback with a no-argument completion notification, onComplete.
 */
package com.caldenex.beacon;

public interface ActionErrorCallback extends ErrorCallback {

    void onComplete();
}
