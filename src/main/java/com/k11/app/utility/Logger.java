/*
 * Static wrappers around android.util.Log under the tag "prospect". Debug output is off until
 * setDebugEnabled(true), while errors are always written.
 */
package com.k11.app.utility;

import android.util.Log;

public final class Logger {
    private static boolean debugEnabled = false;

    public static void debug(final String msg, final Object... args) {
        if (debugEnabled && msg != null) {
            // Without arguments the message is logged unformatted, so a '%' in it is printed as
            // is.
            if (args.length == 0) {
                Log.d("prospect", msg);
                return;
            }
            Log.d("prospect", String.format(msg, args));
        }
    }

    public static void logException(final Throwable e) {
        // Only the message is logged, and exceptions with a null message produce no output.
        if (e != null && e.getMessage() != null) {
            Log.e("prospect", e.getMessage());
        }
    }

    public static void setDebugEnabled(final boolean debugEnabled) {
        Logger.debugEnabled = debugEnabled;
    }

    public static void error(String s, final Object... args) {
        // Always formats, so a literal '%' in s must be written as "%%".
        s = String.format(s, args);
        Log.e("prospect", s);
    }
}
