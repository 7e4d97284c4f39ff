/*
 * Immutable name-value pair that ApiRequest collects and the request builders append to the URL in
 * insertion order.
 */
package com.k11.app.callback;

public final class QueryParam {

	public QueryParam(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public final String name;
	public final String value;
}
