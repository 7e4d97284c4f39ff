/*
 * Package-private member code, store code, start and end dates, and call credentials.
 */
package com.k11.app.model2;

public class GetMemberTotalSaleByShopAndTime {
    String strMemberCode;
    String strStoreCode;
    String strStartDate_YYYYMMDD;
    String strEndDate_YYYYMMDD;
    String strCallUserCode;
    String strCallPassword;

}
