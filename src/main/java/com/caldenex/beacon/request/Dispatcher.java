/*
 * The single hook that hands a request off for sending; RequestBase.execute calls it with itself.
 */
package com.caldenex.beacon.request;

public interface Dispatcher {
	void dispatch(Request request);
}
