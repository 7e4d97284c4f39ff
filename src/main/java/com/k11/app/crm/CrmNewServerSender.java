/*
 * Follows the same POST path as the app server sender, but aims at AppConfig's new CRM server
 * address; CrmGateway routes verification code requests here.
 */
package com.k11.app.crm;

import android.content.Context;

import com.android.volley.Request;
import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.BaseService;
import com.k11.app.utility.AppConfig;

public final class CrmNewServerSender extends BaseService {

	public CrmNewServerSender(Context ct) {
		super(ct);
	}
	
	@Override
	public void submit(ApiRequest r) {
		// Throws ClassCastException unless the request is an XmlResultCallback.
		Request<String> volleyRequest = XmlPostRequest.create((XmlResultCallback<?>)r, 
				AppConfig.getDefault().getCrmAppServerNew());
		volleyRequest.setRetryPolicy(retryPolicy);
		queue.add(volleyRequest);
	}
}
