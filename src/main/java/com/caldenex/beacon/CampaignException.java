/*
 * Checked exception with no added fields or constructors.
 */
package com.caldenex.beacon;

public final class CampaignException extends Exception {
}
