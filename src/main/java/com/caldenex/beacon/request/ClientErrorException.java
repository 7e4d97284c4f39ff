package com.caldenex.beacon.request;

/**
 * Marks a 4xx reply; RequestManager answers it with a fresh login and a retry.
 */
public final class ClientErrorException extends Exception {
	public ClientErrorException() {
		super((Throwable)null);
	}
}
