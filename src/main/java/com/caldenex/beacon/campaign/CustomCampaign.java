/*
 * Campaign type that adds nothing to CampaignBase; only its class tells it apart.
 */
package com.caldenex.beacon.campaign;

public class CustomCampaign extends CampaignBase {

}
