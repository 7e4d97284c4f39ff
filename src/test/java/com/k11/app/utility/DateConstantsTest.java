/*
 * Checks that server timestamps are read as UTC and shown in the default zone, by setting the
 * default to UTC+8 and always putting the device zone back.
 */
package com.k11.app.utility;

import static org.junit.Assert.assertEquals;

import com.k11.app.model.Exhibition;

import org.junit.Test;

import java.util.TimeZone;

public class DateConstantsTest {

    @Test
    public void serverDatesAreReadInUtcAndShownInTheDeviceZone() {
        TimeZone device = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            assertEquals(0, DateConstants.gmtZone.getRawOffset());
            Exhibition exhibition = new Exhibition();
            exhibition.validFrom = "2016-03-31T20:00:00.000Z";
            exhibition.validTo = "2016-06-30T12:00:00.000Z";
            assertEquals(1459454400000L, exhibition.getValidFromDate().getTimeInMillis());
            // 20:00 UTC plus eight hours falls on the next day, so the range starts 04.01, while
            // 12:00 UTC stays on 06.30.
            assertEquals("04.01-06.30 2016", exhibition.getDateForDisplay());
        } finally {
            TimeZone.setDefault(device);
        }
    }
}
