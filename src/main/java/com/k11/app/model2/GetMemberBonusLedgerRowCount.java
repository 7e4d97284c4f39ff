/*
 * Package-private member code and call credentials for a bonus ledger row count.
 */
package com.k11.app.model2;

public class GetMemberBonusLedgerRowCount {
    String strMemberCode;
    String strCallUserCode;
    String strCallPassword;
}
