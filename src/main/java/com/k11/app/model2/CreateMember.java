/*
 * New-member request: id, name, sex, certificate type, email, phone, birth date, province, city,
 * password and issuing store, each bound to an XML element.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;

@XmlElement(name = "CreateMember")
public class CreateMember extends CRMRequestBase {

    @XmlElement(name = "strVipId")
    public String strVipId;
    @XmlElement(name = "strSurname")
    public String strSurname;
    @XmlElement(name = "strGivenName")
    public String strGivenName;
    @XmlElement(name = "strSex")
    public String strSex;
    @XmlElement(name = "strCertificateType")
    public String strCertificateType;
    @XmlElement(name = "strVipEmail")
    public String strVipEmail;
    @XmlElement(name = "strTelephone")
    public String strTelephone;
    /**
     * Sent under the element strDob_YYYYMMDD even though the Java field is named birthday.
     */
    @XmlElement(name = "strDob_YYYYMMDD")
    public String birthday;
    @XmlElement(name = "strProvince")
    public String strProvince;
    @XmlElement(name = "strCity")
    public String strCity;
    /**
     * The element name has a capital W in strPassWord, unlike the field strPassword.
     */
    @XmlElement(name = "strPassWord")
    public String strPassword;
    @XmlElement(name = "strIssueStore")
    public String strIssueStore;
}
