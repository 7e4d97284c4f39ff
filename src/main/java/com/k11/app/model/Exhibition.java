/*
 * Holds an exhibition record and derives display dates and its current state from its ISO-8601
 * validity strings, which are parsed afresh on each call.
 */
package com.k11.app.model;

import com.k11.app.utility.AppUtils;
import com.k11.app.utility.DateConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Exhibition Entity
 */
@RES("Exhibitions")
public class Exhibition {
    public String id;
    public String name;
    public String validFrom;
    public String validTo;
    public String[] boothIds;
    public String thumbnailUrl;
    public String[] imageUrls;
    public String[] video;
    public String floorMapUrl;
    public int stars;
    public int shares;
    public int visits;
    public String pageUrl;
    public String ticketUrl;
    public Artist[] artists;
    public boolean active;
    public String createdAt;

    /**
     * Builds the start and end as MM.dd joined by a hyphen, followed by the end's year; returns an
     * empty string when either calendar is null.
     */
    public String getDateForDisplay() {
        SimpleDateFormat format = AppUtils.newDateFormat("MM.dd");

        Calendar calendarFrom = getValidFromDate();
        Calendar calendarTo = getValidToDate();
        if (calendarFrom == null || calendarTo == null) {
            return "";
        }

        return String.format("%s-%s %d",
                format.format(calendarFrom.getTime()),
                format.format(calendarTo.getTime()),
                calendarTo.get(Calendar.YEAR));
    }

    public Calendar getValidToDate() {
        return AppUtils.parseCalendarInZone(this.validTo, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateConstants.gmtZone);
    }

    public Calendar getValidFromDate() {
        return AppUtils.parseCalendarInZone(this.validFrom, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateConstants.gmtZone);
    }

    /**
     * True only once the current time is strictly after validTo; at exactly validTo the exhibition
     * is neither expired nor opening.
     */
    public boolean isExpired() {
        Date currentDate = Calendar.getInstance().getTime();
        Date validToDate = getValidToDate().getTime();

        return currentDate.after(validToDate);

    }

    /**
     * Opening means strictly between validFrom and validTo; before validFrom, both this and
     * isExpired return false.
     */
    public boolean isOpening() {
        Date currentDate = Calendar.getInstance().getTime();
        Date validToDate = getValidToDate().getTime();
        Date validFromDate = getValidFromDate().getTime();

        return currentDate.after(validFromDate) && currentDate.before(validToDate);
    }
}
