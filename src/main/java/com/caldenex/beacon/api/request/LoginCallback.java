/*
 * Receives the access token from a login, or null when none could be read.
 */
package com.caldenex.beacon.api.request;

public interface LoginCallback {
	void onAccessToken(String token);
}
