/*
 * Dispatcher that turns each submitted request into a CrmReceiptRequest and queues it with the
 * shared retry policy, without login handling or setting an error handler.
 */
package com.k11.app.callback;

import android.content.Context;

public final class CrmService extends BaseService {

	public CrmService(Context context) {
		super(context);
	}

	@Override
	public final void submit(ApiRequest request) {
		CrmReceiptRequest crmReq = CrmReceiptRequest.create(request);
		crmReq.setRetryPolicy(this.retryPolicy);
		this.queue.add(crmReq);
	}
}
