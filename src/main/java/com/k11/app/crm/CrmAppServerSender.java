/*
 * Sends CRM requests as XML POSTs to the app server address from AppConfig, using the queue and
 * retry policy inherited from BaseService.
 */
package com.k11.app.crm;

import android.content.Context;

import com.android.volley.Request;
import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.BaseService;
import com.k11.app.utility.AppConfig;

public final class CrmAppServerSender extends BaseService {

	public CrmAppServerSender(Context ct) {
		super(ct);
	}

	@Override
	public void submit(ApiRequest r) {
		// The request must be an XmlResultCallback, or this cast throws.
		Request<String> volleyRequest = XmlPostRequest.create((XmlResultCallback<?>)r, 
				AppConfig.getDefault().getCrmAppServer());
		volleyRequest.setRetryPolicy(retryPolicy);
		queue.add(volleyRequest);
	}
}
