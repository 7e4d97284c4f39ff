/*
 * QR-code redemption request for mall, member, gift and quantity. Its element names are
 * strMembercode and strGiftcode, in lower case, and the quantity has no default.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;

public class GetMemberGiftRedeemForQRCode extends CRMRequestBase {

    @XmlElement(name = "strMallId")
    public String strMallId;

    @XmlElement(name = "strMembercode")
    public String strMembercode;

    @XmlElement(name = "strGiftcode")
    public String strGiftcode;

    @XmlElement(name = "strRedeemQty")
    public String strRedeemQty;

}
