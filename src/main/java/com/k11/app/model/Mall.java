/*
 * Holds a mall record and formats its phone numbers and daily opening hours for display.
 */
package com.k11.app.model;

import com.k11.app.utility.AppUtils;
import com.k11.app.utility.DateConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Mall Entity
 */
@RES("Malls")
public class Mall {

    public String id;
    public String name;
    public String address;

    public String telephone[];
    public String openTime;
    public String closeTime;

    public String trafficInfo;
    public String parkingInfo;

    /**
     * Joins the numbers with a comma and a space, so {"a","b"} gives "a, b".
     */
    public String getTelephoneDisplay() {
        return AppUtils.join(telephone, ", ");
    }

    /**
     * Open and close are full timestamps, but only hours and minutes are shown, for example "10:00
     * - 22:00".
     */
    public String getBusinessHourDisplay() {
        Calendar openTimeCal = getOpenTime();
        Calendar closeTimeCal = getCloseTime();
        SimpleDateFormat format = AppUtils.newDateFormat("HH:mm");
        return String.format("%s - %s", format.format(openTimeCal.getTime()),
                format.format(closeTimeCal.getTime()));
    }

    private Calendar getOpenTime() {
        return AppUtils.parseCalendarInZone(this.openTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateConstants.gmtZone);
    }

    private Calendar getCloseTime() {
        return AppUtils.parseCalendarInZone(this.closeTime, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateConstants.gmtZone);
    }

    public String intro;
    public String park;

    public String imageUrl;
    public CustomFields customFields;
}
