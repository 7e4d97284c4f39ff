package com.k11.app.callback;

import com.a.a.ab;
import com.a.a.v;
import com.a.a.w;

public final class ResponseListener<T extends ApiRequest<?>, U> implements v,
		w<U> {

	public ResponseListener(T request, RequestErrorHandler errorHandler) {
		this.request = request;
		this.errorHandler = errorHandler;
	}

	private final T request;

	private final RequestErrorHandler errorHandler;

	/** handle error from remote service */
	@Override
	public final void a(ab e) {
		if (e instanceof com.a.a.a_2 && this.errorHandler != null) {
			this.errorHandler.onRequestFailed(this.request);
		} else {
			this.request.fail(e);
		}
	}

	@Override
	public final void a(U response) {
		this.request.deliver(response);
	}

}
