/*
 * Posts the beacons, nearest first, to /shake and passes the campaigns parsed from the reply to
 * the listener or the logging fallback. Both the request body and the reply are logged.
 */
package com.caldenex.beacon.api.request;

import com.google.gson.GsonBuilder;
import com.caldenex.beacon.DistanceComparator;
import com.caldenex.beacon.campaign.CampaignBase;
import com.caldenex.beacon.model.ShakeChallenge;
import com.caldenex.beacon.request.Dispatcher;
import com.caldenex.beacon.util.JsonUtil;
import com.caldenex.beacon.util.Logger;

import java.util.Arrays;

import org.altbeacon.beacon.Beacon;

public final class ShakeRequest extends ApiRequest {
	private final Beacon[] beacons;

	public ShakeRequest(Dispatcher dispatcher, Beacon[] beacons) {
		super(dispatcher);
		this.beacons = beacons;
	}

	@Override
	public final void onResult(String content) {
		Logger.log("shake-result: %s", content);
		// The reply must be a top-level JSON array of campaigns, unlike the message-list reply,
		// which wraps its array in an object.
		CampaignBase[] campaigns = new GsonBuilder().create().fromJson(content, CampaignBase[].class);
		this.getListener().onGetCampaign(campaigns, null);
	}

	@Override
	protected final String getPath() {
		return "/shake";
	}

	@Override
	public final String getMethod() {
		return "POST";
	}

	@Override
	public final String getBody() {
		// Sorting the stored array in place reorders the caller's array as well.
		Arrays.sort(this.beacons, new DistanceComparator());
		String content = JsonUtil.toJson(new ShakeChallenge(this.beacons));
		Logger.log("shake-content:%s", content);
		return content;
	}
}
