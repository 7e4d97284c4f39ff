package com.caldenex.beacon.campaign;

/**
 * Campaign that shows a web page.
 */
public class WebSiteCampaign extends CampaignBase {
    public String website;
}
