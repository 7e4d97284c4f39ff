/*
 * Describes a POST to "/customer" whose body is the held CustomerInfo turned into JSON by JsonUtil
 * when getBody is called; the dispatcher is only handed on to RequestBase.
 */
package com.caldenex.beacon.api.request;

import com.caldenex.beacon.request.Dispatcher;
import com.caldenex.beacon.request.RequestBase;
import com.caldenex.beacon.model.CustomerInfo;
import com.caldenex.beacon.util.JsonUtil;

public final class CustomerRequest extends RequestBase {
    private final CustomerInfo customerInfo;

    public CustomerRequest(Dispatcher dispatcher, CustomerInfo customerInfo) {
        super(dispatcher);
        this.customerInfo = customerInfo;
    }

    @Override
    protected String getPath() {
        return "/customer";
    }

    @Override
    public String getMethod() {
        return "POST";
    }

    @Override
    public String getBody() {
        return JsonUtil.toJson(customerInfo);
    }
}
