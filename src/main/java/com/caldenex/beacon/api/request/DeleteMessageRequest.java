/*
 * Deletes push messages with a DELETE request and reports to an optional callback. The callback
 * gets onComplete on any 2xx or 3xx reply and onError for every failure except a 401. A message id
 * targets that one message; without an id, the path is the bare /push-message.
 */
package com.caldenex.beacon.api.request;

import android.text.TextUtils;

import com.caldenex.beacon.ActionErrorCallback;
import com.caldenex.beacon.request.ClientErrorException;
import com.caldenex.beacon.request.Dispatcher;
import com.caldenex.beacon.request.RequestBase;

public final class DeleteMessageRequest extends RequestBase {
	public ActionErrorCallback callback;
	public String messageId;

	public DeleteMessageRequest(Dispatcher dispatcher) {
		super(dispatcher);
	}

	@Override
	public final void onError(Exception error, int statusCode) {
		super.onError(error, statusCode);
		// 401 errors are not passed on, since RequestManager re-queues those requests.
		if (!(error instanceof ClientErrorException) && this.callback != null) {
			this.callback.onError(error);
		}

	}

	@Override
	public final void onResult(String content) {
		// The base onResult does nothing, so notifying the callback is the only effect.
		super.onResult(content);
		if (callback != null) {
			this.callback.onComplete();
		}
	}

	@Override
	protected final String getPath() {
		// TextUtils.isEmpty treats null and "" alike, so both give /push-message, while the id 42
		// gives /push-message/42.
		return !TextUtils.isEmpty(messageId) ? "/push-message/" + messageId : "/push-message";
	}

	@Override
	public final String getMethod() {
		return "DELETE";
	}

	@Override
	public final String getBody() {
		return null;
	}
}
