/*
 * Package-private member code and call credentials for a sales row count.
 */
package com.k11.app.model2;

public class GetMemberSalesListRowCount {

    String strMemberCode;
    String strCallUserCode;
    String strCallPassword;
}
