/*
 * Fetches one campaign by id with a GET and parses the reply into a single campaign. The listener,
 * if set, receives that campaign wrapped in a one-element array. Errors reach the listener as a
 * null array plus the exception, after the base class has logged them and notified observers.
 */
package com.caldenex.beacon.api.request;

import com.caldenex.beacon.CampaignCallback;
import com.caldenex.beacon.campaign.CampaignBase;
import com.caldenex.beacon.request.Dispatcher;
import com.caldenex.beacon.request.RequestBase;

public final class CampaignRequest extends RequestBase {
	private final String campaignId;
	public CampaignCallback listener;

	public CampaignRequest(Dispatcher dispatcher, String campaignId) {
		super(dispatcher);
		this.campaignId = campaignId;
	}

	@Override
	public final void onError(Exception error, int statusCode) {
		super.onError(error, statusCode);
		if (this.listener != null) {
			this.listener.onGetCampaign(null, error);
		}

	}

	@Override
	public final void onResult(String content) {
		CampaignBase campaign = (new CampaignBase.Builder()).createCampaign(content);
		if (this.listener != null) {
			this.listener.onGetCampaign(new CampaignBase[]{campaign}, null);
		}

	}

	@Override
	protected final String getPath() {
		// String.format renders a null id as the text null, giving /push-message/null/campaign.
		return String.format("/push-message/%s/campaign", this.campaignId);
	}

	@Override
	public final String getMethod() {
		return "GET";
	}

	@Override
	public final String getBody() {
		return null;
	}
}
