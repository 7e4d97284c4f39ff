/*
 * Receives a request whose call failed authentication, so the handler can queue it and log in
 * again instead of reporting the error.
 */
package com.k11.app.callback;

public interface RequestErrorHandler {

	public void onRequestFailed(ApiRequest<?> failRequest);
}
