/*
 * Customer data that CustomerRequest sends as JSON under the annotated keys; JsonUtil's default
 * Gson leaves null fields out and writes attribute values by their runtime type.
 */
package com.caldenex.beacon.model;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class CustomerInfo {
    @SerializedName("customerID")
    public String customerID;

    @SerializedName("name")
    public String name;

    @SerializedName("email")
    public String email;

    @SerializedName("roles")
    public String roles;

    @SerializedName("tags")
    public String[] tags;

    @SerializedName("attributes")
    public Map<String, Object> attributes;
}
