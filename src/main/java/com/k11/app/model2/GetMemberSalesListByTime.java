/*
 * Package-private member code, start and end dates, and call credentials.
 */
package com.k11.app.model2;

public class GetMemberSalesListByTime {
    String strMemberCode;
    String strStartDate_YYYYMMDD;
    String strEndDate_YYYYMMDD;
    String strCallUserCode;
    String strCallPassword;
}
