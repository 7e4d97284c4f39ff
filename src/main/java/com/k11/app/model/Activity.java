/*
 * Holds one activity record and turns its ISO-8601 validity strings into calendars and a short
 * display range.
 */
package com.k11.app.model;

import com.k11.app.utility.AppUtils;
import com.k11.app.utility.DateConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Activity Entity
 */
@RES("Activities")
public class Activity {
    public String id;
    public String name;
    public String forecastFrom;
    public String forecastTo;
    public boolean hasForecast;
    public String validFrom;
    public String validTo;
    public String exhibition;
    public String category;
    public String location;
    public TagColored[] tags;
    public String thumbnailUrl;
    public String[] images;
    public String pageUrl;
    public String aboutUrl;
    public String ticketUrl;
    public String bookingEmail;
    public String bookingTelephone;
    public String createdAt;
    public String mallId;
    public CustomFields customFields;

    /**
     * Builds the start as MM.dd, a hyphen, the end as MM.dd, then the end's year; only the end's
     * year is shown, so a range crossing a year boundary still shows one year.
     */
    public String getDateForDisplay() {
        SimpleDateFormat format = AppUtils.newDateFormat("MM.dd");

        Calendar calendarFrom = getValidFromDate();
        Calendar calendarTo = getValidToDate();
        // Returns an empty string rather than a partial range when either calendar is null.
        if (calendarFrom == null || calendarTo == null) {
            return "";
        }

        return String.format("%s-%s %d",
                format.format(calendarFrom.getTime()),
                format.format(calendarTo.getTime()),
                calendarTo.get(Calendar.YEAR));
    }

    private Calendar validToDate;

    /**
     * Parses validTo with a millisecond pattern and a literal Z in the GMT zone, building a new
     * calendar on every call; getValidFromDate does the same for validFrom.
     */
    public Calendar getValidToDate() {
        return AppUtils.parseCalendarInZone(this.validTo, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateConstants.gmtZone);
    }

    public Calendar getValidFromDate() {
        return AppUtils.parseCalendarInZone(this.validFrom, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateConstants.gmtZone);
    }
}
