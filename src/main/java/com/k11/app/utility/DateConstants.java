/*
 * Holds shared static values: a mutable counter and a fixed zero-offset GMT time zone.
 */
package com.k11.app.utility;

import java.util.TimeZone;

public final class DateConstants {

    public static Integer counter = 0;
    public static final TimeZone gmtZone = TimeZone.getTimeZone("GMT+0:00");
}
