/*
 * Contract shared by every request: how it is sent, its URL, method, body and headers, and the two
 * completion callbacks that HttpTask chooses between.
 */
package com.caldenex.beacon.request;

import java.util.Map;
import java.util.Observer;

public interface Request {
	void execute();

	void putHeader(String key, String value);

	void onResult(String content);

	void onError(Exception error, int statusCode);

	void subscribe(Observer observer);

	String getUrl();

	String getMethod();

	String getBody();

	Map<String, String> getHeaders();
}
