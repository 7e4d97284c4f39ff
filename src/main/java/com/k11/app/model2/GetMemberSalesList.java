/*
 * Package-private member code, start and end row, and call credentials.
 */
package com.k11.app.model2;

public class GetMemberSalesList {

    String strMemberCode;
    String strStartRow;
    String strEndRow;
    String strCallUserCode;
    String strCallPassword;
}
