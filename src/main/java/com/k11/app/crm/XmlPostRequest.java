/*
 * Volley string request that POSTs a SOAP body, built by XmlWriter from the callback's body
 * object, and routes the reply through CrmResponseListener.
 */
package com.k11.app.crm;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public final class XmlPostRequest extends StringRequest {

	XmlResultCallback request;
	
	private XmlPostRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Request.Method.POST, url, listener, errorListener);
	}
	
	/**
	 * One CrmResponseListener serves as both the success and the error listener, so replies and
	 * failures reach the same callback.
	 */
	public static Request<String> create(XmlResultCallback r, String server) {
		CrmResponseListener<?> listener = new CrmResponseListener<Object>(r);
		XmlPostRequest request = new XmlPostRequest(
                server, listener, listener);
		request.request = r;
		return request;
	}

	// Content type of the request body
	@Override
	public String getBodyContentType() {
        return "text/xml; charset=utf-8";
    }
	
	// Request body: the SOAP envelope of the request object
	@Override
    public byte[] getBody() throws AuthFailureError {
		byte[] x = null;
		String body = null;
    	// If there is no callback or body, or if toXml returns null after a serialisation error,
    	// the base StringRequest body is used instead.
    	if (request != null && request.body != null) {
    		XmlWriter writer = new XmlWriter();
    		body = writer.toXml(request.body);
    	}
    	// getBytes encodes with the platform default charset.
    	x = ((body != null)? body.getBytes() : super.getBody());
    	return x;
    }
}
