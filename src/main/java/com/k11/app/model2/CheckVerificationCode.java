/*
 * Request pairing a telephone number with a verification code, plus inherited call credentials.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;

public class CheckVerificationCode extends CRMRequestBase {
    @XmlElement(name = "strTelephone")
    public String strTelephone;
    @XmlElement(name = "strVerificationCode")
    public String strVerificationCode;
}
