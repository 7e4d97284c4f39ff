/*
 * Common base for requests. It builds the URL from the configured API base plus the subclass path,
 * keeps a mutable header map and sends itself through its dispatcher. Failures are logged and
 * broadcast to subscribed observers with the exception as the argument, which is how
 * RequestManager learns of them.
 */
package com.caldenex.beacon.request;

import com.caldenex.beacon.BeaconConfig;
import com.caldenex.beacon.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public abstract class RequestBase extends Observable implements Request {
	private final Map<String, String> headers = new HashMap<>();
	private final Dispatcher dispatcher;
	/**
	 * Read from the shared config when each request is constructed, so a later config change
	 * affects only requests created afterwards.
	 */
	protected final String baseUrl = BeaconConfig.getInstance().apiUrl;

	public RequestBase(Dispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	protected abstract String getPath();

	@Override
	public final void execute() {
		this.dispatcher.dispatch(this);
	}

	@Override
	public final String getUrl() {
		return this.baseUrl + this.getPath();
	}

	@Override
	public final void putHeader(String key, String value) {
		this.headers.put(key, value);
	}

	@Override
	public void onResult(String content) {
	}

	@Override
	public void onError(Exception error, int statusCode) {
		Logger.logException(error);
		// Observable notifies only after setChanged, so without this call observers would never
		// hear of errors.
		this.setChanged();
		this.notifyObservers(error);
	}

	@Override
	public final void subscribe(Observer observer) {
		this.addObserver(observer);
	}

	@Override
	public final Map<String, String> getHeaders() {
		// Returns the live map, so HttpTask iterates the same entries that putHeader added.
		return this.headers;
	}
}
