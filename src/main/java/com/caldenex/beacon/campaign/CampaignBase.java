package com.caldenex.beacon.campaign;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * A campaign (message) as the server sends it. Dates are UTC, yyyy-MM-dd'T'HH:mm:ss.SSS'Z'.
 */
public class CampaignBase {
    public static final int TYPE_WEBSITE = 1;
    public static final int TYPE_PICTURE = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_CUSTOM = 4;

    public String mid;
    public String name;
    public String validFrom;
    public String validTo;
    public String mcreatedAt;
    public String[] thumbnails;
    public int type;
    public int compatibleType;
    boolean top;
    Map<String, Object> customFields;

    public boolean isTop() {
        return top;
    }

    public Map<String, Object> getCustomFields() {
        return customFields;
    }

    public static boolean isWebCampaign(CampaignBase campaign) {
        return campaign instanceof WebSiteCampaign;
    }

    public static class Builder {
        /** Builds the campaign as the class of its type. */
        public CampaignBase createCampaign(String json) {
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            Class<? extends CampaignBase> type;
            switch (object.has("type") ? object.get("type").getAsInt() : 0) {
                case TYPE_WEBSITE:
                    type = WebSiteCampaign.class;
                    break;
                case TYPE_PICTURE:
                    type = PictureCampaign.class;
                    break;
                case TYPE_VIDEO:
                    type = VideoCampaign.class;
                    break;
                case TYPE_CUSTOM:
                    type = CustomCampaign.class;
                    break;
                default:
                    type = CampaignBase.class;
            }
            return new Gson().fromJson(object, type);
        }
    }
}
