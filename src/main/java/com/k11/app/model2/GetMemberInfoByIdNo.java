/*
 * Package-private VIP id and call credentials for a member lookup.
 */
package com.k11.app.model2;

  public class GetMemberInfoByIdNo{
		String strVipId;
		String strCallUserCode;
		String strCallPassword;

}
