/*
 * Bridges Volley callbacks to an XmlResultCallback: a reply string is logged and handed to deliver
 * for parsing, and a network error goes to fail.
 */
package com.k11.app.crm;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.k11.app.utility.Logger;

public final class CrmResponseListener<T> implements Response.ErrorListener, Response.Listener {

	private final XmlResultCallback<T> callback;

	public CrmResponseListener(XmlResultCallback<T> c) {
		callback = c;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		callback.fail(error);
	}

	@Override
	public void onResponse(Object response) {
		// The cast holds because XmlPostRequest is a StringRequest, which delivers the body as a
		// String.
		String s = (String) response;
		Logger.debug(s);
		callback.deliver(s);
	}
}
