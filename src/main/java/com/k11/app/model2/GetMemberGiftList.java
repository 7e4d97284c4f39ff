/*
 * Gift list request filtered by mall and by the strIsHaveQoh flag, plus inherited credentials.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;

@XmlElement(name = "GetMemberGiftList")
public class GetMemberGiftList extends CRMRequestBase {
    @XmlElement(name = "strIsHaveQoh")
    public String strIsHaveQoh;
    @XmlElement(name = "strMallId")
    public String strMallId;
}
