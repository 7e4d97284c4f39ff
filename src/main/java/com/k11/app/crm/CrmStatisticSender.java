/*
 * Posts XML requests to the statistic server address from AppConfig, following the same create,
 * retry policy and queue steps as the other CRM senders.
 */
package com.k11.app.crm;

import android.content.Context;

import com.android.volley.Request;
import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.BaseService;
import com.k11.app.utility.AppConfig;

/**
 * Sender class for sending request to CRM statistic server.
 */
public final class CrmStatisticSender extends BaseService {

	public CrmStatisticSender(Context ct) {
		super(ct);
	}
	
	@Override
	public void submit(ApiRequest r) {
		// The callback is both the source of the request body and the parser of the reply.
		Request<String> volleyRequest = XmlPostRequest.create((XmlResultCallback<?>)r, 
				AppConfig.getDefault().getCrmStatisticServer());
		volleyRequest.setRetryPolicy(retryPolicy);
		queue.add(volleyRequest);
	}
}
