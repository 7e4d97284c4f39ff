/*
 * Posts the serialized client info to /auth/access-token and hands the reply's accessToken field
 * to the callback. Any runtime failure while parsing is logged and reported as a null token
 * instead of being thrown. HTTP errors never reach this callback; they go only to the base logging
 * and the observers.
 */
package com.caldenex.beacon.api.request;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.caldenex.beacon.model.ClientInfo;
import com.caldenex.beacon.request.Dispatcher;
import com.caldenex.beacon.request.RequestBase;
import com.caldenex.beacon.util.JsonUtil;
import com.caldenex.beacon.util.Logger;

public final class LoginRequest extends RequestBase {
	public LoginCallback callback;
	private final ClientInfo clientInfo;

	public LoginRequest(Dispatcher dispatcher, ClientInfo clientInfo) {
		super(dispatcher);
		this.clientInfo = clientInfo;
	}

	@Override
	public final void onResult(String content) {
		String token = null;

		try {
			// A reply that is not a JSON object or lacks accessToken leaves the token null.
			JsonObject json = JsonParser.parseString(content).getAsJsonObject();
			if (json != null) {
				token = json.get("accessToken").getAsString();
			}
		} catch (RuntimeException error) {
			Logger.logException(error);
		}

		// The callback is optional; without it, the token that was read is discarded.
		if (this.callback != null) {
			this.callback.onAccessToken(token);
		}

	}

	@Override
	protected final String getPath() {
		return "/auth/access-token";
	}

	@Override
	public final String getMethod() {
		return "POST";
	}

	@Override
	public final String getBody() {
		return JsonUtil.toJson(this.clientInfo);
	}
}
