/*
 * Carries a member profile update as public fields on top of CRMRequestBase, each tagged with its
 * element name. Four of the fields have setters that store a single space in place of null or
 * empty input. The remaining fields are assigned directly.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;

public class UpdateMemberInfo extends CRMRequestBase {

    @XmlElement(name = "strTelephone")
    public String strTelephone;

    @XmlElement(name = "strVipCode")
    public String strVipCode;

    @XmlElement(name = "strSurname")
    public String strSurname;

    @XmlElement(name = "strGivenName")
    public String strGivenName;

    @XmlElement(name = "strSex")
    public String strSex;

    @XmlElement(name = "strDob_YYYYMMDD")
    public String strDob_YYYYMMDD;

    @XmlElement(name = "strAddress1")
    public String strAddress1;

    @XmlElement(name = "strVipEmail")
    public String strVipEmail;

    @XmlElement(name = "strInterest")
    public String strInterest;

    @XmlElement(name = "strLikeProduct")
    public String strLikeProduct;

    @XmlElement(name = "strToChinaTimes")
    public String strToChinaTimes;

    @XmlElement(name = "strToChinaReason")
    public String strToChinaReason;

    /**
     * For example, setInterest(null) and setInterest("") both store " ", while setInterest("x")
     * stores "x"; assigning strInterest directly skips this replacement.
     */
    public void setInterest(String interest){
        strInterest = interest == null || interest.length() == 0 ? " " : interest;
    }

    public void setLikeProduct(String likeProduct){
        strLikeProduct = likeProduct == null || likeProduct.length() == 0 ? " " : likeProduct;
    }

    public void setToChinaTimes(String toChinaTimes){
        strToChinaTimes = toChinaTimes == null || toChinaTimes.length() == 0 ? " " : toChinaTimes;
    }

    public void setToChinaReason(String toChinaReason){
        strToChinaReason = toChinaReason == null || toChinaReason.length() == 0 ? " " : toChinaReason;
    }
}
