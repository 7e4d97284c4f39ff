/*
 * Uses a new HttpTask for each request, since an AsyncTask can execute only once.
 */
package com.caldenex.network;

public final class RequestExecutor implements RequestDispatcher {

    @Override
    public final void dispatch(Request request) {
        new HttpTask(this, request).execute();
    }
}
