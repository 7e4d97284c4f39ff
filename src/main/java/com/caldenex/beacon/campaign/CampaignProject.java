package com.caldenex.beacon.campaign;

import com.google.gson.annotations.SerializedName;

/**
 * Project id, name and latest flag, read from JSON keys "id", "name" and "latest".
 */
public class CampaignProject {
    @SerializedName("id")
    private String projectId;

    @SerializedName("name")
    private String projectName;

    @SerializedName("latest")
    private boolean latest = false;

    public String getId()
    {
        return projectId;
    }

    public String getName()
    {
        return projectName;
    }

    public boolean isLatest()
    { return latest; }
}
