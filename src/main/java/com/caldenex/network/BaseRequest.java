/*
 * Common base for HTTP requests. It stores the URL and headers and hands itself to a dispatcher on
 * execute. It reports failures to subscribed Observers, passing the exception. Subclasses supply
 * the method and override onResponse or onFailure, calling super so observers still hear about
 * failures.
 */
package com.caldenex.network;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public abstract class BaseRequest extends Observable implements Request {

    private final Map<String, String> headers = new HashMap<>();
    private final RequestDispatcher dispatcher;

    protected String url;

    public BaseRequest(RequestDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void addHeader(String key, String value) {
        this.headers.put(key, value);
    }

    @Override
    public void onFailure(Exception e, int httpStatusCode) {
        // notifyObservers does nothing unless setChanged is called first.
        setChanged();
        notifyObservers(e);
    }

    @Override
    public void onResponse(String responseBody) {}

    @Override
    public final void subscribe(Observer observer) {
        this.addObserver(observer);
    }

    @Override
    public final void execute() {
        dispatcher.dispatch(this);
    }

    @Override
    public final String getUrl() {
        return this.url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final Map<String, String> getHeaders() {
        return this.headers;
    }
}
