/*
 * Maps a MemberGiftCertList element holding one gift certificate number.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;

@XmlElement(name = "MemberGiftCertList")
public class MemberGiftCertList {

    @XmlElement(name = "GiftCertNo")
    public String GiftCertNo;
}
