/*
 * Posts the detected beacons to /fetch, nearest first by the distance comparator. The campaign
 * array parsed from the reply goes to the listener, or to the logging fallback when none is set.
 */
package com.caldenex.beacon.api.request;

import com.google.gson.GsonBuilder;
import com.caldenex.beacon.DistanceComparator;
import com.caldenex.beacon.campaign.CampaignBase;
import com.caldenex.beacon.model.ShakeChallenge;
import com.caldenex.beacon.request.Dispatcher;
import com.caldenex.beacon.util.JsonUtil;

import java.util.Arrays;

import org.altbeacon.beacon.Beacon;

public final class FetchRequest extends ApiRequest {
	private final Beacon[] beacons;

	public FetchRequest(Dispatcher dispatcher, Beacon[] beaconArray) {
		super(dispatcher);
		this.beacons = beaconArray;
	}

	@Override
	public final void onResult(String content) {
		// The reply must be a top-level JSON array. Gson gives null for a JSON null reply, and
		// that null is passed on unchanged.
		CampaignBase[] campaigns = new GsonBuilder().create().fromJson(content, CampaignBase[].class);
		this.getListener().onGetCampaign(campaigns, null);
	}

	@Override
	protected final String getPath() {
		return "/fetch";
	}

	@Override
	public final String getMethod() {
		return "POST";
	}

	@Override
	public final String getBody() {
		// Sorts the array from the constructor in place, which also reorders the caller's array.
		// The sort runs each time the body is built.
		Arrays.sort(this.beacons, new DistanceComparator());
		return JsonUtil.toJson(new ShakeChallenge(this.beacons));
	}
}
