/*
 * Fetches campaign projects with a GET to /push-message/project, optionally filtered by repeated
 * channel parameters, and passes the parsed project array to the listener. Failures reach the
 * listener as a null array plus the exception, except 401 replies, which are left to the
 * observers.
 */
package com.caldenex.beacon.api.request;

import com.google.gson.GsonBuilder;
import com.caldenex.beacon.CampaignProjectCallback;
import com.caldenex.beacon.campaign.CampaignProject;
import com.caldenex.beacon.request.ClientErrorException;
import com.caldenex.beacon.request.Dispatcher;
import com.caldenex.beacon.request.RequestBase;
import com.caldenex.beacon.util.Logger;

public final class ProjectRequest extends RequestBase {
	public int[] channels;
	public CampaignProjectCallback listener;

	public ProjectRequest(Dispatcher dispatcher) {
		super(dispatcher);
	}

	@Override
	public final void onError(Exception error, int statusCode) {
		super.onError(error, statusCode);
		// 401 errors are held back here because RequestManager retries them.
		if (!(error instanceof ClientErrorException) && this.listener != null) {
			this.listener.onGetCampaignProjects(null, error);
		}

	}

	@Override
	public final void onResult(String content) {
		// The reply body must be a top-level JSON array of projects.
		CampaignProject[] projects = new GsonBuilder().create().fromJson(content, CampaignProject[].class);
		if (this.listener != null) {
			this.listener.onGetCampaignProjects(projects, null);
		}

	}

	@Override
	protected final String getPath() {
		StringBuilder urlQuery = new StringBuilder();
		// Channels {3, 5} give /push-message/project?channel=3&channel=5, while a null or empty
		// array leaves the bare path.
		if (channels != null && channels.length > 0) {
			for (int channel : channels) {
				if (urlQuery.length() > 0) {
					urlQuery.append("&");
				}

				urlQuery.append(String.format("channel=%d", channel));
			}
		}

		if (urlQuery.length() > 0) {
			urlQuery.insert(0, "?");
		}

		urlQuery.insert(0, "/push-message/project");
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
