/*
 * Contract driven by HttpTask, which reads the URL, method and headers and then calls onResponse
 * or onFailure with the status code.
 */
package com.caldenex.network;

import java.util.Map;
import java.util.Observer;

public interface Request {

    void subscribe(Observer observer);

    void onResponse(String responseBody);

    void onFailure(Exception exception, int code);

    void execute();

    String getMethod();

    String getUrl();
    void addHeader(String key, String value);
    Map<String, String> getHeaders();
}
