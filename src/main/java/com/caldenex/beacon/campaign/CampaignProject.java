package com.caldenex.beacon.campaign;

import com.google.gson.annotations.SerializedName;

/**
 * Campaign id, name and latest flag, read from JSON keys "id", "name" and "latest".
 */
public class CampaignProject {
    @SerializedName("id")
    private String campaignId;

    @SerializedName("name")
    private String campaignName;

    @SerializedName("latest")
    private boolean latest = false;

    public String getId()
    {
        return campaignId;
    }

    public String getName()
    {
        return campaignName;
    }

    public boolean isLatest()
    { return latest; }
}
