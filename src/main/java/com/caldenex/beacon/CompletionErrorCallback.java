package com.caldenex.beacon;

/**
 * Same shape as ActionErrorCallback: it reports errors and signals completion.
 */
public interface CompletionErrorCallback extends ErrorCallback {

    void onComplete();
}
