/*
 * Lazily created holder of a CrmService dispatcher; callers send CRM requests through
 * getInstance().dispatcher, which is assigned on first access.
 */
package com.k11.app.callback;

import android.content.Context;

import com.k11.app.ProspectApplication;

public final class RequestManager {

	private RequestManager(Context context) {
		this.context = context;
	}

	private final Context context;

	private static RequestManager instance = null;

	/**
	 * The first call builds the CrmService and with it a started Volley queue.
	 */
	public static RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager(ProspectApplication.getInstance());
			instance.dispatcher = new CrmService(ProspectApplication.getInstance());
		}
		return instance;
	}

	public Dispatcher dispatcher;
}
