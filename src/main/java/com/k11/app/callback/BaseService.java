package com.k11.app.callback;

import android.content.Context;

import com.a.a.t;
import com.a.a.y;

/**
 * base service, which serve as manager for request submitting
 */
public abstract class BaseService<T extends ApiRequest<?>> implements
		Dispatcher<T> {

	/**
	 * Each request gets a 60 second timeout and no retries, so it fails once and does not try
	 * again.
	 */
	private final int timeoutMs = 60 * 1000;
	private final int maxRetries = 0;
	private final float backoffMultiplier = 1f;

	public BaseService(Context context) {
		this.context = context;
		this.retryPolicy = new com.a.a.f(timeoutMs, maxRetries);
		// The queue is created and started for each service instance.
		this.queue = com.a.a.a.n.a(this.context, new com.a.a.a.i());
		this.queue.a();
	}

	Context context;
	public y retryPolicy;
	public t queue;
}
