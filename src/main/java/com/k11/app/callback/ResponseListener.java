/*
 * Bridges Volley callbacks to an ApiRequest. Successes go to deliver and failures to fail, except
 * that an auth failure with an error handler set is handed to the handler so it can resubmit the
 * request.
 */
package com.k11.app.callback;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ResponseListener<T extends ApiRequest<?>, U> implements Response.ErrorListener,
		Response.Listener<U> {

	public ResponseListener(T request, RequestErrorHandler errorHandler) {
		this.request = request;
		this.errorHandler = errorHandler;
	}

	private final T request;

	private final RequestErrorHandler errorHandler;

	/** handle error from remote service */
	@Override
	public final void onErrorResponse(VolleyError e) {
		// Without a handler, as for requests sent through CrmService, auth failures reach the
		// callback as ordinary errors.
		if (e instanceof AuthFailureError && this.errorHandler != null) {
			this.errorHandler.onRequestFailed(this.request);
		} else {
			this.request.fail(e);
		}
	}

	@Override
	public final void onResponse(U response) {
		this.request.deliver(response);
	}

}
