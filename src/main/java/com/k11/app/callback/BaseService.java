/*
 * Base for dispatchers that send requests through one Volley queue. The constructor builds a
 * shared retry policy and starts the queue, and subclasses attach that policy to each request they
 * add.
 */
package com.k11.app.callback;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * base service, which serve as manager for request submitting
 */
public abstract class BaseService<T extends ApiRequest<?>> implements
		Dispatcher<T> {

	private final int timeoutMs = 60 * 1000;
	/**
	 * Zero retries with a 60-second timeout means a request gets a single attempt before its error
	 * listener fires.
	 */
	private final int maxRetries = 0;
	private final float backoffMultiplier = 1f;

	public BaseService(Context context) {
		this.context = context;
		this.retryPolicy = new DefaultRetryPolicy(timeoutMs, maxRetries, backoffMultiplier);
		this.queue = Volley.newRequestQueue(this.context, new HurlStack());
		this.queue.start();
	}

	Context context;
	public RetryPolicy retryPolicy;
	public RequestQueue queue;
}
