package com.caldenex.beacon;

/**
 * Base of the callbacks that report a failure as a Throwable.
 */
public interface ErrorCallback {

    /**
     * Callback for errors.
     * @param exception the exception
     */
    void onError(Throwable exception);
}
