/*
 * Redemption request naming mall, member, gift code and gift type, with inherited credentials.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;

public class GetMemberEffectiveGiftRedeem extends CRMRequestBase {
    @XmlElement(name = "strMallId")
    public String strMallId;

    @XmlElement(name = "strMemberCode")
    public String strMemberCode;

    @XmlElement(name = "strGiftCode")
    public String strGiftCode;

    @XmlElement(name = "strGiftType")
    public String strGiftType;

    /**
     * Defaults to "1", so a single unit is requested unless changed.
     */
    @XmlElement(name = "strRedeemQty")
    public String strRedeemQty = "1";
}
