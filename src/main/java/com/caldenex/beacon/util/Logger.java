/*
 * Logcat helpers under the tag "Cloud+": debug output depends on debugEnabled, and error output is
 * always written.
 */
package com.caldenex.beacon.util;

import android.util.Log;

/**
 * 内部统一日志工具
 */

public final class Logger {
    public static boolean debugEnabled = false;

    public static void log(String string, Object... params) {
        if (!debugEnabled) return;
        // With no params the text is logged as it is, so a stray % cannot break it.
        String logString = (string == null || params.length == 0 ? string
                : String.format(string, params));

        Log.d("Cloud+", logString);
    }


    public static void logException(Throwable throwable) {
        if (throwable != null && throwable.getMessage() != null) {
            // The message goes in as an argument, so any % signs in it are not parsed; an
            // exception with no message logs nothing.
            logError("%s", throwable.getMessage());
        }
    }

    public static void logError(String format, Object... args) {
        if (format != null) {
            Log.e("Cloud+", String.format(format, args));
        }

    }
}
