/*
 * Requests a verification code for one telephone number, adding only that field to CRMRequestBase.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;

@XmlElement(name = "SendVerificationCode")
public class SendVerificationCode extends CRMRequestBase {
    @XmlElement(name = "strTelephone")
    public String strTelephone;
}
