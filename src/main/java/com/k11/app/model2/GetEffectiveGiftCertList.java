/*
 * Request for effective gift certificates filtered by date, gift name, gift type and mall.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;

@XmlElement(name = "GetEffectiveGiftCertList")
public class GetEffectiveGiftCertList extends CRMRequestBase {
    @XmlElement(name = "strEffectiveDate")
    public String strEffectiveDate;
    @XmlElement(name = "strGiftName")
    public String strGiftName;
    /**
     * Defaults to "4" unless the caller sets another type.
     */
    @XmlElement(name = "strGiftType")
    public String strGiftType = "4";
    @XmlElement(name = "strMallId")
    public String strMallId;
}
