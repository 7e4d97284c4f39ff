/*
 * Lazily created singleton Observer that keeps requests failing with UnauthorizedException in a
 * static pending list. On first creation it also adds a JSON content type to the shared static
 * headers.
 */
package com.caldenex.network;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public final class RequestManager  implements Observer {
    private static List<Request> pendingRequests = new ArrayList<>();
    public static Map<String, String> headers = new HashMap<>();
    private static RequestManager instance = null;
    private Boolean lock = false;
    private String tag = null;

    private RequestManager() {
        headers.put("Content-Type", "application/json");
    }

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }

        return instance;
    }

    @Override
    public final void update(Observable observable, Object data) {
        // Only Exception payloads count. An unauthorized failure from a Request is kept, and all
        // other failures are ignored.
        if (data instanceof Exception) {
            Exception ex = (Exception) data;
            synchronized (lock) {
                if (observable instanceof Request && ex instanceof UnauthorizedException) {
                    pendingRequests.add((Request) observable);
                }
            }
        }
    }
}
