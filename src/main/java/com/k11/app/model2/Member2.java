/*
 * Maps a member record with mostly upper-case element names onto public fields with different Java
 * names, such as VipID for VIPID, Gender for SEX and DateOfBirth for DOB. Categories are kept as
 * PushCategory items. The one method, getRank1MBRCateID, walks that list to find the category
 * ranked "1". The class uses the same element name, Member, as the Member class.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;

@XmlElement(name = "Member")
public class Member2 {

    @XmlElement(name = "VIPID")
    public String VipID;

    @XmlElement(name = "VIPCode")
    public String VIPCode;

    @XmlElement(name = "CERTIFICATETYPE")
    public String CertificateType;

    @XmlElement(name = "Surname")
    public String Surname;

    @XmlElement(name = "Givenname")
    public String Givenname;

    @XmlElement(name = "SEX")
    public String Gender;

    @XmlElement(name = "DOB")
    public String DateOfBirth;

    @XmlElement(name = "Telephone")
    public String Telephone;

    @XmlElement(name = "JoinDate")
    public String JoinDate;

    @XmlElement(name = "GRADE")
    public String Grade;

    @XmlElement(name = "CURBONUS")
    public String CurrentBonus;

    @XmlElement(name = "CURRBONUSUSED")
    public String CurrBonusUsed;

    @XmlElement(name = "PREVBONUSUSED")
    public String PrevBonusUsed;

    @XmlElement(name = "BONUSEXPIRYDATE")
    public String BonusExpiryDate;

    @XmlElement(name = "NEWACCUMPUR")
    public String AccumulatePurchaseAmount;

    @XmlElement(name = "NEWTTLPURCOUNT")
    public String TotalPurchaseCount;

    @XmlElement(name = "INTEREST")
    public String Interest;

    @XmlElement(name = "LIKEPRODUCT")
    public String LikeProduct;

    @XmlElement(name = "TOCHINATIMES")
    public String ToChinaTimes;

    @XmlElement(name = "TOCHINAREASON")
    public String ToChinaReason;

    @XmlElement(name = "MBRCategoryList")
    public PushCategory[] MBRCategoryList;

    /**
     * Address and Email start as empty strings; every other field in this class starts null.
     */
    @XmlElement(name = "ADDRESS1")
    public String Address = "";

    @XmlElement(name="VIPEMAIL")
    public String Email = "";

    /**
     * Returns MBRCATEID of the first category whose RANKING is exactly "1", or "0" when none
     * matches or the member has no category list. For example, rankings "2", "1", "1" return the
     * id of the second item.
     */
    public String getRank1MBRCateID(){
        String rank1str = "0";
        if (MBRCategoryList == null) {
            return rank1str;
        }
        for (PushCategory pcat : MBRCategoryList) {
            // Calling equals on the literal "1" means an item whose RANKING is null is simply
            // skipped instead of throwing.
            if ("1".equals(pcat.RANKING)) {
                // If the matching item's MBRCATEID is null, the method returns null rather than
                // "0".
                rank1str = pcat.MBRCATEID;
                break;
            }
        }
        return rank1str;
    }
}
