/*
 * Base for requests that report through a campaign callback. On an error, the parent logs it and
 * notifies observers, and then the callback receives null campaigns with the exception.
 */
package com.caldenex.beacon.api.request;

import com.caldenex.beacon.CampaignCallback;
import com.caldenex.beacon.request.Dispatcher;
import com.caldenex.beacon.request.RequestBase;

public abstract class ApiRequest extends RequestBase {
	protected CampaignCallback listener;

	public ApiRequest(Dispatcher dispatcher) {
		super(dispatcher);
	}

	public final void setListener(CampaignCallback listener) {
		this.listener = listener;
	}

	@Override
	public final void onError(Exception exception, int statusCode) {
		super.onError(exception, statusCode);
		this.getListener().onGetCampaign(null, exception);
	}

	/**
	 * Lazily installs a fallback that only logs, so subclasses can report without checking for
	 * null.
	 */
	protected final CampaignCallback getListener() {
		if (this.listener == null) {
			this.listener = new DefaultListener(this);
		}

		return this.listener;
	}
}
