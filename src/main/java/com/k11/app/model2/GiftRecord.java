/*
 * Maps a GiftRecord XML element, whose upper-case child names are bound to differently named Java
 * fields, and builds a display range from its date strings. The two private getters parse
 * EffectDate and CutoffDate as yyyy-MM-dd, and getDateDuration formats both again with dots for
 * display.
 */
package com.k11.app.model2;

import com.k11.app.crm.XmlElement;
import com.k11.app.utility.AppUtils;

import java.util.Calendar;

@XmlElement(name = "GiftRecord")
public class GiftRecord {
    @XmlElement(name = "GIFTGROUPNAME")
    public String GiftGroupName;
    @XmlElement(name = "ITEMNO")
    public String ItemNo;
    @XmlElement(name = "ITEMDESCI")
    public String ItemDesc;
    /**
     * Filled from the QOH element; kept as text, not a number.
     */
    @XmlElement(name = "QOH")
    public String QuantityInWarehouse;
    @XmlElement(name = "EFFECTDATE")
    public String EffectDate;
    @XmlElement(name = "EFFECTTIME")
    public String EffectTime;
    @XmlElement(name = "CUTOFFDATE")
    public String CutoffDate;
    @XmlElement(name = "CUTOFFTIME")
    public String CutoffTime;
    @XmlElement(name = "BONUS")
    public String Bonus;
    @XmlElement(name = "REMARKS4")
    public String Remarks4;
    /**
     * The REMARKS5 element fills PicUrl, while PHOTOPATH below fills photo.
     */
    @XmlElement(name = "REMARKS5")
    public String PicUrl;
    @XmlElement(name = "PHOTOPATH")
    public String photo;


    public GiftRecord() {
    }


    private Calendar getEndDate() {
        return AppUtils.parseCalendar(this.CutoffDate, "yyyy-MM-dd");
    }

    private Calendar getStartDate() {
        return AppUtils.parseCalendar(this.EffectDate, "yyyy-MM-dd");
    }

    /**
     * Joins the start and end dates with a hyphen, each as yyyy.MM.dd, giving the shape
     * yyyy.MM.dd-yyyy.MM.dd. EffectTime and CutoffTime are not used in this text.
     */
    public String getDateDuration() {
        return String.format("%s-%s", AppUtils.formatCalendar(getStartDate(), "yyyy.MM.dd"), AppUtils.formatCalendar(getEndDate(), "yyyy.MM.dd"));
    }

}
