/*
 * Password recovery request carrying only a member code beyond its inherited credentials.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;

@XmlElement(name = "FindPassword")
public class FindPassword extends CRMRequestBase {
    @XmlElement(name = "strMemberCode")
    public String strMemberCode;
}
