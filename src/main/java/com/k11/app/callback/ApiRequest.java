/*
 * Carries one API call's description (resource class, method code, optional path, query parameters
 * and JSON body) together with the callback that receives either the result or the error.
 * Dispatchers read these package-level fields to build the HTTP request.
 */
package com.k11.app.callback;

import java.util.ArrayList;
import java.util.List;

public class ApiRequest<T> {

	public ApiRequest(Class type, DataCallback<T> callback) {
		// Method code 1 falls through to GET in MallApiRequest.toMethod.
		this(type, callback, 1);
	}

	public ApiRequest(Class type, DataCallback<T> callback, int method) {
		this.callback = callback;
		this.type = type;
		this.method = method;
	}

	public void deliver(Object response) {
		this.callback.onGetData((T) response, null);
	}

	final Class type;
	public final DataCallback<T> callback;
	final int method;

	List<QueryParam> queryParams = new ArrayList<QueryParam>();

	public final void addQueryParam(String name, String value) {
		queryParams.add(new QueryParam(name, value));
	}

	public final void fail(Throwable error) {
		callback.onGetData(null, error);
	}

	public String path;

	public Object body;

	RequestErrorHandler errorHandler;
}
