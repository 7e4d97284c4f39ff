/*
 * Fetches the advertisement items of one booth with a GET request and passes the decoded booth to
 * a listener. The URL is fixed in the constructor. On failure, BaseRequest first notifies its
 * observers and then the listener's onError runs. A response body is parsed into an AdBoothRequest
 * only when a listener is set, using Gson with AdItemAdapter registered for AdItem values.
 */
package com.caldenex.advertisement;

import com.google.gson.GsonBuilder;
import com.caldenex.ads.booth.AdBoothRequest;
import com.caldenex.ads.booth.AdItem;
import com.caldenex.ads.booth.AdItemAdapter;
import com.caldenex.network.BaseRequest;
import com.caldenex.network.RequestExecutor;

public final class AdvertisementItemsRequest extends BaseRequest {
    private final String boothId;
    public AdvertisementListener listener;

    public AdvertisementItemsRequest(String serverUrl, String boothId, RequestExecutor executor) {
        super(executor);
        this.boothId = boothId;
        // The path is appended straight to serverUrl, so serverUrl must end with a slash or the
        // host and "app" run together.
        setUrl(serverUrl + String.format("app/advertisementitems?boothId=%s", boothId));
    }

    @Override
    public final String getMethod() {
        return "GET";
    }

    @Override
    public final void onFailure(Exception e, int httpStatusCode) {
        super.onFailure(e, httpStatusCode);
        if (listener != null) {
            listener.onError(e);
        }
    }

    @Override
    public final void onResponse(String responseBody) {
        super.onResponse(responseBody);
        if (listener != null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(AdItem.class, new AdItemAdapter());
            AdBoothRequest booth = gsonBuilder.create().fromJson(responseBody, AdBoothRequest.class);
            listener.onSuccess(booth);
        }
    }
}
