/*
 * Maps a Success element holding a return code, a description and QR code info; the fields are
 * package-private, so only this package reads them directly.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;

@XmlElement(name = "Success")
public class MemberGiftRedeemResult {
    @XmlElement(name = "ReturnCode")
    String ReturnCode;

    @XmlElement(name = "Description")
    String Description;

    @XmlElement(name = "QRCodeInfo")
    String QRCodeInfo;
}
