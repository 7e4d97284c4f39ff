package com.k11.app.callback;

/**
 * request dispatcher who is responsible for submitting requests to the server
 */
public interface Dispatcher<T extends ApiRequest> {

	/**
	 * submit a dispatching request
	 * 
	 * @param request
	 */
	public void submit(T request);
}
