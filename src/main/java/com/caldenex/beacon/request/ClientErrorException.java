package com.caldenex.beacon.request;

/**
 * Marks a 401 reply (token refused); RequestManager answers it with a fresh login and a retry.
 */
public final class ClientErrorException extends Exception {
	public ClientErrorException() {
		super((Throwable)null);
	}
}
