/*
 * Sets a message's top flag with a PATCH to /push-message/{id}, using the body {"top":true} or
 * {"top":false}. The listener gets onComplete on success and onError for failures other than a
 * 401.
 */
package com.caldenex.beacon.api.request;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.caldenex.beacon.CompletionErrorCallback;
import com.caldenex.beacon.request.ClientErrorException;
import com.caldenex.beacon.request.Dispatcher;
import com.caldenex.beacon.request.RequestBase;

public final class UpdateMessageRequest extends RequestBase {
	public CompletionErrorCallback listener;
	/**
	 * Defaults to false, so the body is {"top":false} unless this is set.
	 */
	public boolean top = false;
	public String messageId;

	public UpdateMessageRequest(Dispatcher dispatcher) {
		super(dispatcher);
	}

	@Override
	public final void onError(Exception error, int statusCode) {
		super.onError(error, statusCode);
		if (!(error instanceof ClientErrorException) && this.listener != null) {
			this.listener.onError(error);
		}

	}

	@Override
	public final void onResult(String content) {
		super.onResult(content);
		if (this.listener != null) {
			this.listener.onComplete();
		}

	}

	@Override
	protected final String getPath() {
		// When the request is sent through HttpTask, getPath runs inside doInBackground, so this
		// error callback fires on that background thread.
		if (TextUtils.isEmpty(messageId) && listener != null) {
			listener.onError(new IllegalStateException("message id is empty"));
		}

		return String.format("/push-message/%s", messageId);
	}

	@Override
	public final String getMethod() {
		return "PATCH";
	}

	@Override
	public final String getBody() {
		JsonObject json = new JsonObject();
		json.addProperty("top", top);
		return json.toString();
	}
}
