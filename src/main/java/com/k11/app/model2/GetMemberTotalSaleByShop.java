/*
 * Package-private member code, store code and call credentials.
 */
package com.k11.app.model2;

public class GetMemberTotalSaleByShop {

    String strMemberCode;
    String strStoreCode;
    String strCallUserCode;
    String strCallPassword;
}
