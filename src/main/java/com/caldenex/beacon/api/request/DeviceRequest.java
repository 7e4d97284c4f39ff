/*
 * Describes a POST to "/device" whose body is a one-key JSON object built by string formatting
 * instead of Gson.
 */
package com.caldenex.beacon.api.request;

import com.caldenex.beacon.request.Dispatcher;
import com.caldenex.beacon.request.RequestBase;

public final class DeviceRequest extends RequestBase {
    private final String deviceToken;

    public DeviceRequest(Dispatcher dispatcher, String deviceToken) {
        super(dispatcher);
        this.deviceToken = deviceToken;
    }

    @Override
    protected String getPath() {
        return "/device";
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getBody() {
        // The token goes in as-is between quotes; a null token becomes the text null, giving
        // {"deviceToken":"null"}.
        return String.format("{\"deviceToken\":\"%s\"}", deviceToken);
    }
}
