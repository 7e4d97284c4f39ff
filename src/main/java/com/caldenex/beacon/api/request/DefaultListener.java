/*
 * Fallback campaign callback that ignores the campaigns and the error it is given and only logs
 * that no listener was set.
 */
package com.caldenex.beacon.api.request;

import com.caldenex.beacon.CampaignCallback;
import com.caldenex.beacon.campaign.CampaignBase;
import com.caldenex.beacon.util.Logger;

final class DefaultListener implements CampaignCallback {
	final ApiRequest owner;

	DefaultListener(ApiRequest apiRequest) {
		owner = apiRequest;
	}

	@Override
	public final void onGetCampaign(CampaignBase[] campaign, Throwable error) {
		// Both arguments are dropped, so any results delivered here are lost.
		Logger.logError("campaign listener not set");
	}
}
