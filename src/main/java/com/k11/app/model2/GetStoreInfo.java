/*
 * Package-private store code and call credentials for a store lookup.
 */
package com.k11.app.model2;

  public class GetStoreInfo{
		String strStoreCode;
		String strCallUserCode;
		String strCallPassword;

}
