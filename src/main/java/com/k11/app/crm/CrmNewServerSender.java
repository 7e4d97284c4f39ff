package com.k11.app.crm;

import android.content.Context;

import com.a.a.q;
import com.k11.app.callback.ApiRequest;
import com.k11.app.callback.BaseService;
import com.k11.app.utility.AppConfig;

public final class CrmNewServerSender extends BaseService {

	public CrmNewServerSender(Context ct) {
		super(ct);
	}
	
	/**
	 * Same as the app server sender, but the target is the new CRM app server address.
	 */
	@Override
	public void send(ApiRequest r) {
		q volleyRequest = XmlPostRequest.create((XmlResultCallback<?>)r, 
				AppConfig.getDefault().getCrmAppServerNew());
		volleyRequest.k = retryPolicy;
		queue.submit(volleyRequest);
	}
}
