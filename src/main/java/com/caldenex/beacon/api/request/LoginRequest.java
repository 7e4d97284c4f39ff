package com.caldenex.beacon.api.request;

import com.b.b.ab;
import com.b.b.af;
import com.b.b.z;
import com.caldenex.beacon.model.ClientInfo;
import com.caldenex.beacon.request.Dispatcher;
import com.caldenex.beacon.request.RequestBase;
import com.caldenex.beacon.util.JsonUtil;
import com.caldenex.beacon.util.Logger;

public final class LoginRequest extends RequestBase {
	public LoginCallback callback;
	private final ClientInfo clientInfo;

	public LoginRequest(Dispatcher dispatcher, ClientInfo clientInfo1) {
		super(dispatcher);
		this.clientInfo = clientInfo1;
	}

	@Override
	public final void onResult(String content) {
		String token = null;

		try {
			new ab();
			// If the reply is not a JSON object or lacks accessToken, this may throw something
			// other than the caught parse error.
			z json = ab.a(content).g();
			if (json != null) {
				token = json.a("accessToken").b();
			}
		} catch (af error1) {
			Logger.logException(error1);
		}

		if (this.callback != null) {
			// The callback is always called, with null on failure, and RequestManager ignores a
			// null token.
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
		String body = JsonUtil.toJson(this.clientInfo);
		return body;
	}
}
