/*
 * Requests a password change for a telephone number, carrying a verification code and the new
 * password on top of CRMRequestBase.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;

public class UpdatePassword extends CRMRequestBase {

    @XmlElement(name = "strTelephone")
    public String strTelephone;

    @XmlElement(name = "strVerificationCode")
    public String strVerificationCode;

    @XmlElement(name = "strNewPassword")
    public String strNewPassword;
}
