/*
 * Declares no members, so implementing it only tags a type.
 */
package com.k11.app.beacon;

public interface CampaignMarker { }
