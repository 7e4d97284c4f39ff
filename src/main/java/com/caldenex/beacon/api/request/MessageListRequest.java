/*
 * Lists push messages with a GET whose query string comes from optional filters: date bounds, a
 * project and any number of channels. The reply must be a JSON object with a messages array, whose
 * entries become campaigns for the listener. Any other shape still calls the listener, with null
 * campaigns and a null error.
 */
package com.caldenex.beacon.api.request;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.caldenex.beacon.campaign.CampaignBase;
import com.caldenex.beacon.request.Dispatcher;
import com.caldenex.beacon.util.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class MessageListRequest extends ApiRequest {
	public int[] channels;
	public Date after;
	public Date before;
	public String project;

	public MessageListRequest(Dispatcher dispatcher) {
		super(dispatcher);
	}

	@Override
	public final void onResult(String content) {
		// Malformed JSON makes JsonParser throw, and that exception leaves onResult without
		// calling the listener.
		JsonElement element = JsonParser.parseString(content);
		if (element instanceof JsonObject) {
			JsonElement messages = element.getAsJsonObject().get("messages");
			if (messages instanceof JsonArray) {
				CampaignBase[] campaigns = new GsonBuilder().create().fromJson(messages, CampaignBase[].class);
				this.getListener().onGetCampaign(campaigns, null);
				return;
			}
		}

		this.getListener().onGetCampaign(null, null);
	}

	@Override
	protected final String getPath() {
		StringBuilder urlQuery = new StringBuilder();
		// Dates are written in UTC with milliseconds and a literal Z suffix.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0:00"));
		if (after != null) {
			urlQuery.append(String.format("after=%s", dateFormat.format(after)));
		}

		if (before != null) {
			// Every parameter after the first is prefixed with &. The single leading ? is added
			// only at the end, so with no filters the path is just /push-message.
			if (urlQuery.length() > 0) {
				urlQuery.append("&");
			}

			urlQuery.append(String.format("before=%s", dateFormat.format(before)));
		}

		if (project != null) {
			if (urlQuery.length() > 0) {
				urlQuery.append("&");
			}

			urlQuery.append(String.format("project=%s", project));
		}

		if (channels != null && channels.length > 0) {
			for (int channel : channels) {
				if (urlQuery.length() > 0) {
					urlQuery.append("&");
				}

				// Channels repeat the key: channels {1, 2} on their own give ?channel=1&channel=2.
				urlQuery.append(String.format("channel=%d", channel));
			}
		}

		if (urlQuery.length() > 0) {
			urlQuery.insert(0, "?");
		}

		urlQuery.insert(0, "/push-message");
		Logger.log(urlQuery.toString());
		return urlQuery.toString();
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
