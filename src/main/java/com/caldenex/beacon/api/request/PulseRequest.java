/*
 * Posts the ranged beacons to /pulse and turns the reply into notifications for the optional
 * listener. Building the request creates a BeaconArray from the beacons and flushes the shared
 * DataRecorder. After a successful reply, it does the same with a TokenHolder built from the reply
 * text.
 */
package com.caldenex.beacon.api.request;

import com.caldenex.beacon.Notification;
import com.caldenex.beacon.NotificationCallback;
import com.caldenex.beacon.model.PulseChallenge;
import com.caldenex.beacon.ranging.BeaconArray;
import com.caldenex.beacon.ranging.DataRecorder;
import com.caldenex.beacon.ranging.TokenHolder;
import com.caldenex.beacon.request.Dispatcher;
import com.caldenex.beacon.request.RequestBase;
import com.caldenex.beacon.util.JsonUtil;
import com.caldenex.beacon.util.Logger;

import org.altbeacon.beacon.Beacon;

public final class PulseRequest extends RequestBase {
	private final Beacon[] beacons;
	public NotificationCallback listener;

	public PulseRequest(Dispatcher dispatcher, Beacon[] beaconArray) {
		super(dispatcher);
		this.beacons = beaconArray;
		// The recorder is fetched before the BeaconArray is created and flushed after it, so
		// whatever that construction does happens before the flush.
		DataRecorder recorder = DataRecorder.getInstance();
		new BeaconArray(this.beacons);
		recorder.flush();
	}

	@Override
	public final void onError(Exception error, int statusCode) {
		super.onError(error, statusCode);
		// Unlike the requests that filter out 401s, this one passes every error to the listener, a
		// 401 included.
		if (this.listener != null) {
			this.listener.onGetNotifications(null, error);
		}

	}

	@Override
	public final void onResult(String content) {
		Logger.log("pulse-result: %s", content);
		Notification[] messages = Notification.buildArrayFromJson(content);
		if (this.listener != null) {
			this.listener.onGetNotifications(messages, null);
		}

		// Notifications reach the listener before the reply-based flush, so the listener's work
		// runs first.
		DataRecorder recorder = DataRecorder.getInstance();
		new TokenHolder(content);
		recorder.flush();
	}

	@Override
	protected final String getPath() {
		return "/pulse";
	}

	@Override
	public final String getMethod() {
		return "POST";
	}

	@Override
	public final String getBody() {
		return JsonUtil.toJson(new PulseChallenge(this.beacons));
	}
}
