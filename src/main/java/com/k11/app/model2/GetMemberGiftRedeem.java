/*
 * Public redemption fields for mall, member, gift and quantity; credentials are plain fields, not
 * inherited.
 */
package com.k11.app.model2;

public class GetMemberGiftRedeem {

    public String strMallId;
    public String strMemberCode;
    public String strGiftCode;
    public String strRedeemQty;
    public String strCallUserCode;
    public String strCallPassword;

}
