/*
 * Member lookup sent as the strMemberCode element, with inherited credentials.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;

@XmlElement(name = "GetMemberInfoByCardNo")
public class GetMemberInfoByCardNo extends CRMRequestBase {
    @XmlElement(name = "strMemberCode")
    public String strMemberCode;
}
