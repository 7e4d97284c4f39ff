/*
 * Member check request holding a member code and a password, plus the credentials it inherits.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;

public class CheckMember extends CRMRequestBase {
    @XmlElement(name = "strMemberCode")
    public String strMemberCode;
    @XmlElement(name = "strPassword")
    public String strPassword;
}
