/*
 * Package-private fields for a bonus adjustment: VIP code, reason, points and call credentials.
 */
package com.k11.app.model2;

  public class BonusAdjustment {
		String strVIPCode;
		String strAdjustReason;
		String strBonusPoint;
		String strCallUserCode;
		String strCallPassword;
}
