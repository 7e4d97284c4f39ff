/*
 * Holds one flat record of string fields, each annotated with XmlElement under a name identical to
 * the field's own name. The class has no methods or constructor: field initializers supply every
 * default. A new instance therefore starts with the preset call credentials, the values marked
 * fixed, "O" for strsyDocStatus and empty strings across six numbered series of twenty fields. Two
 * fields start null. A caller creates an instance, assigns the fields it needs, at least
 * strTransDate and strUpdateDate, and hands the object on.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;

/**
 * The class-level element name matches the class name. No field below is final or guarded by a
 * setter, so any caller can overwrite any default, including those marked fixed.
 */
@XmlElement(name = "K11DeviceWrite")
public class K11DeviceWrite {
    /**
     * strCallUserCode and strCallPassword are the only credentials in the record and start with
     * preset text; no constructor or setter takes them, so a caller replaces them by assigning
     * these public fields after construction.
     */
    @XmlElement(name = "strCallUserCode")
    public String strCallUserCode = "YOUR_CALL_USER_CODE";

    @XmlElement(name = "strCallPassword")
    public String strCallPassword = "YOUR_CALL_PASSWORD";

    /**
     * strTransDate has no initializer, so it is null on a new instance; it and strUpdateDate are
     * the only two fields left null, while every other field starts as a non-null string.
     */
    @XmlElement(name = "strTransDate")
    public String strTransDate;

    /**
     * The fixed fields are strLOC, strBINId, strBINName, strObjectType, strObjectName,
     * strActionType, strActionTypeName and strDataSource; nothing in this class changes them after
     * initialization.
     */
    @XmlElement(name = "strLOC")
    public String strLOC = "DEMOSH";     // 固定值

    /**
     * strBINId and strBINName default to "*", the same text as strActionType, strActionTypeName
     * and strIPAddrs.
     */
    @XmlElement(name = "strBINId")
    public String strBINId = "*";       // 固定值

    @XmlElement(name = "strBINName")
    public String strBINName = "*";     // 固定值

    /**
     * strCardCode starts as an empty string rather than null, so reading it on a fresh instance
     * never yields null.
     */
    @XmlElement(name = "strCardCode")
    public String strCardCode = "";

    /**
     * strObjectType, strObjectName and strDataSource each hold their own copy of the literal
     * "WiFi#appandroid"; changing one initializer leaves the other two as they are, so edit all
     * three if they must stay equal.
     */
    @XmlElement(name = "strObjectType")
    public String strObjectType = "WiFi#appandroid";    // 固定值

    @XmlElement(name = "strObjectName")
    public String strObjectName = "WiFi#appandroid";    // 固定值

    @XmlElement(name = "strActionType")
    public String strActionType = "*";  // 固定值

    @XmlElement(name = "strActionTypeName")
    public String strActionTypeName = "*";  // 固定值

    /**
     * strCreateDate starts empty while strUpdateDate below starts null, so code reading both must
     * handle an empty string and null.
     */
    @XmlElement(name = "strCreateDate")
    public String strCreateDate = "";

    @XmlElement(name = "strUpdateDate")
    public String strUpdateDate;

    /**
     * Apart from the credentials and strIPAddrs, strsyDocStatus is the only field not marked fixed
     * that has a non-empty default, the single letter "O".
     */
    @XmlElement(name = "strsyDocStatus")
    public String strsyDocStatus = "O";

    /**
     * int01 has no str prefix in either the field or the element name, so it is a separate field
     * from strInt01 below; both exist and both start empty.
     */
    @XmlElement(name = "int01")
    public String int01 = "";

    /**
     * strInt01 to strInt20 are the first of six twenty-field series: Int, Num, Str, bit, MxStr and
     * DateTime. Every field is typed String, so values go in as text whatever the series.
     */
    @XmlElement(name = "strInt01")
    public String strInt01 = "";

    @XmlElement(name = "strInt02")
    public String strInt02 = "";

    @XmlElement(name = "strInt03")
    public String strInt03 = "";

    @XmlElement(name = "strInt04")
    public String strInt04 = "";

    @XmlElement(name = "strInt05")
    public String strInt05 = "";

    @XmlElement(name = "strInt06")
    public String strInt06 = "";

    @XmlElement(name = "strInt07")
    public String strInt07 = "";

    @XmlElement(name = "strInt08")
    public String strInt08 = "";

    @XmlElement(name = "strInt09")
    public String strInt09 = "";

    @XmlElement(name = "strInt10")
    public String strInt10 = "";

    @XmlElement(name = "strInt11")
    public String strInt11 = "";

    @XmlElement(name = "strInt12")
    public String strInt12 = "";

    @XmlElement(name = "strInt13")
    public String strInt13 = "";

    @XmlElement(name = "strInt14")
    public String strInt14 = "";

    @XmlElement(name = "strInt15")
    public String strInt15 = "";

    @XmlElement(name = "strInt16")
    public String strInt16 = "";

    @XmlElement(name = "strInt17")
    public String strInt17 = "";

    @XmlElement(name = "strInt18")
    public String strInt18 = "";

    @XmlElement(name = "strInt19")
    public String strInt19 = "";

    @XmlElement(name = "strInt20")
    public String strInt20 = "";

    /**
     * strNum01 to strNum20 are plain strings as well; this class does no parsing or range checking
     * on them.
     */
    @XmlElement(name = "strNum01")
    public String strNum01 = "";

    @XmlElement(name = "strNum02")
    public String strNum02 = "";

    @XmlElement(name = "strNum03")
    public String strNum03 = "";

    @XmlElement(name = "strNum04")
    public String strNum04 = "";

    @XmlElement(name = "strNum05")
    public String strNum05 = "";

    @XmlElement(name = "strNum06")
    public String strNum06 = "";

    @XmlElement(name = "strNum07")
    public String strNum07 = "";

    @XmlElement(name = "strNum08")
    public String strNum08 = "";

    @XmlElement(name = "strNum09")
    public String strNum09 = "";

    @XmlElement(name = "strNum10")
    public String strNum10 = "";

    @XmlElement(name = "strNum11")
    public String strNum11 = "";

    @XmlElement(name = "strNum12")
    public String strNum12 = "";

    @XmlElement(name = "strNum13")
    public String strNum13 = "";

    @XmlElement(name = "strNum14")
    public String strNum14 = "";

    @XmlElement(name = "strNum15")
    public String strNum15 = "";

    @XmlElement(name = "strNum16")
    public String strNum16 = "";

    @XmlElement(name = "strNum17")
    public String strNum17 = "";

    @XmlElement(name = "strNum18")
    public String strNum18 = "";

    @XmlElement(name = "strNum19")
    public String strNum19 = "";

    @XmlElement(name = "strNum20")
    public String strNum20 = "";

    /**
     * strStr01 to strStr20 start empty like the other series.
     */
    @XmlElement(name = "strStr01")
    public String strStr01 = "";

    @XmlElement(name = "strStr02")
    public String strStr02 = "";

    @XmlElement(name = "strStr03")
    public String strStr03 = "";

    @XmlElement(name = "strStr04")
    public String strStr04 = "";

    @XmlElement(name = "strStr05")
    public String strStr05 = "";

    @XmlElement(name = "strStr06")
    public String strStr06 = "";

    @XmlElement(name = "strStr07")
    public String strStr07 = "";

    @XmlElement(name = "strStr08")
    public String strStr08 = "";

    @XmlElement(name = "strStr09")
    public String strStr09 = "";

    @XmlElement(name = "strStr10")
    public String strStr10 = "";

    @XmlElement(name = "strStr11")
    public String strStr11 = "";

    @XmlElement(name = "strStr12")
    public String strStr12 = "";

    @XmlElement(name = "strStr13")
    public String strStr13 = "";

    @XmlElement(name = "strStr14")
    public String strStr14 = "";

    @XmlElement(name = "strStr15")
    public String strStr15 = "";

    @XmlElement(name = "strStr16")
    public String strStr16 = "";

    @XmlElement(name = "strStr17")
    public String strStr17 = "";

    @XmlElement(name = "strStr18")
    public String strStr18 = "";

    @XmlElement(name = "strStr19")
    public String strStr19 = "";

    @XmlElement(name = "strStr20")
    public String strStr20 = "";

    /**
     * strbit01 to strbit20 keep the lowercase "bit" in both field and element name, and take
     * string values like the rest.
     */
    @XmlElement(name = "strbit01")
    public String strbit01 = "";

    @XmlElement(name = "strbit02")
    public String strbit02 = "";

    @XmlElement(name = "strbit03")
    public String strbit03 = "";

    @XmlElement(name = "strbit04")
    public String strbit04 = "";

    @XmlElement(name = "strbit05")
    public String strbit05 = "";

    @XmlElement(name = "strbit06")
    public String strbit06 = "";

    @XmlElement(name = "strbit07")
    public String strbit07 = "";

    @XmlElement(name = "strbit08")
    public String strbit08 = "";

    @XmlElement(name = "strbit09")
    public String strbit09 = "";

    @XmlElement(name = "strbit10")
    public String strbit10 = "";

    @XmlElement(name = "strbit11")
    public String strbit11 = "";

    @XmlElement(name = "strbit12")
    public String strbit12 = "";

    @XmlElement(name = "strbit13")
    public String strbit13 = "";

    @XmlElement(name = "strbit14")
    public String strbit14 = "";

    @XmlElement(name = "strbit15")
    public String strbit15 = "";

    @XmlElement(name = "strbit16")
    public String strbit16 = "";

    @XmlElement(name = "strbit17")
    public String strbit17 = "";

    @XmlElement(name = "strbit18")
    public String strbit18 = "";

    @XmlElement(name = "strbit19")
    public String strbit19 = "";

    @XmlElement(name = "strbit20")
    public String strbit20 = "";

    /**
     * strMxStr01 to strMxStr20 follow the same empty-string default.
     */
    @XmlElement(name = "strMxStr01")
    public String strMxStr01 = "";

    @XmlElement(name = "strMxStr02")
    public String strMxStr02 = "";

    @XmlElement(name = "strMxStr03")
    public String strMxStr03 = "";

    @XmlElement(name = "strMxStr04")
    public String strMxStr04 = "";

    @XmlElement(name = "strMxStr05")
    public String strMxStr05 = "";

    @XmlElement(name = "strMxStr06")
    public String strMxStr06 = "";

    @XmlElement(name = "strMxStr07")
    public String strMxStr07 = "";

    @XmlElement(name = "strMxStr08")
    public String strMxStr08 = "";

    @XmlElement(name = "strMxStr09")
    public String strMxStr09 = "";

    @XmlElement(name = "strMxStr10")
    public String strMxStr10 = "";

    @XmlElement(name = "strMxStr11")
    public String strMxStr11 = "";

    @XmlElement(name = "strMxStr12")
    public String strMxStr12 = "";

    @XmlElement(name = "strMxStr13")
    public String strMxStr13 = "";

    @XmlElement(name = "strMxStr14")
    public String strMxStr14 = "";

    @XmlElement(name = "strMxStr15")
    public String strMxStr15 = "";

    @XmlElement(name = "strMxStr16")
    public String strMxStr16 = "";

    @XmlElement(name = "strMxStr17")
    public String strMxStr17 = "";

    @XmlElement(name = "strMxStr18")
    public String strMxStr18 = "";

    @XmlElement(name = "strMxStr19")
    public String strMxStr19 = "";

    @XmlElement(name = "strMxStr20")
    public String strMxStr20 = "";

    /**
     * strDateTime01 to strDateTime20 are strings too; nothing here formats or checks them, so the
     * caller chooses the text of any date or time.
     */
    @XmlElement(name = "strDateTime01")
    public String strDateTime01 = "";

    @XmlElement(name = "strDateTime02")
    public String strDateTime02 = "";

    @XmlElement(name = "strDateTime03")
    public String strDateTime03 = "";

    @XmlElement(name = "strDateTime04")
    public String strDateTime04 = "";

    @XmlElement(name = "strDateTime05")
    public String strDateTime05 = "";

    @XmlElement(name = "strDateTime06")
    public String strDateTime06 = "";

    @XmlElement(name = "strDateTime07")
    public String strDateTime07 = "";

    @XmlElement(name = "strDateTime08")
    public String strDateTime08 = "";

    @XmlElement(name = "strDateTime09")
    public String strDateTime09 = "";

    @XmlElement(name = "strDateTime10")
    public String strDateTime10 = "";

    @XmlElement(name = "strDateTime11")
    public String strDateTime11 = "";

    @XmlElement(name = "strDateTime12")
    public String strDateTime12 = "";

    @XmlElement(name = "strDateTime13")
    public String strDateTime13 = "";

    @XmlElement(name = "strDateTime14")
    public String strDateTime14 = "";

    @XmlElement(name = "strDateTime15")
    public String strDateTime15 = "";

    @XmlElement(name = "strDateTime16")
    public String strDateTime16 = "";

    @XmlElement(name = "strDateTime17")
    public String strDateTime17 = "";

    @XmlElement(name = "strDateTime18")
    public String strDateTime18 = "";

    @XmlElement(name = "strDateTime19")
    public String strDateTime19 = "";

    @XmlElement(name = "strDateTime20")
    public String strDateTime20 = "";

    @XmlElement(name = "strDataSource")
    public String strDataSource = "WiFi#appandroid";    // 固定值

    /**
     * strIPAddrs defaults to "*" like several fixed fields, but carries no fixed marker.
     */
    @XmlElement(name = "strIPAddrs")
    public String strIPAddrs = "*";
}
