/*
 * Maps a Member element to public string fields plus a PushCategory array under MBRCategoryList.
 * There is no logic and no initializer, so every field, the array included, stays null until
 * filled.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;

@XmlElement(name = "Member")
public class Member {
    @XmlElement(name = "VIPCode")
    public String VIPCode;

    @XmlElement(name = "VIPSurname")
    public String VIPSurname;

    @XmlElement(name = "VIPGivenname")
    public String VIPGivenname;

    @XmlElement(name = "MobileNo")
    public String MobileNo;

    @XmlElement(name = "Interest")
    public String Interest;

    @XmlElement(name = "LikeProduct")
    public String LikeProduct;

    @XmlElement(name = "ToChinaTimes")
    public String ToChinaTimes;

    @XmlElement(name = "ToChinaReason")
    public String ToChinaReason;

    @XmlElement(name = "CurrentBonus")
    public String CurrentBonus;

    @XmlElement(name = "MBRCategoryList")
    public PushCategory[] MBRCategoryList;

}
