/*
 * Sends each request by starting a new HttpTask, so every dispatch gets its own background
 * exchange.
 */
package com.caldenex.beacon.request;

public final class RequestExecutor implements Dispatcher {

	@Override
	public final void dispatch(Request request) {
		new HttpTask(this, request).execute();
	}
}
