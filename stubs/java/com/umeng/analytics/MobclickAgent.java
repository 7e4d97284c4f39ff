package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng analytics' MobclickAgent (a service that cannot be had here): records the
 * page and event calls in RECORDED and logs them when debug mode is on.
 */
public class MobclickAgent {
    public static final List<String> RECORDED = new ArrayList<String>();
    private static boolean sDebug;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /** With false, pages are reported by the app itself, not per activity. */
    public static void openActivityDurationTrack(boolean track) {
        record("openActivityDurationTrack " + track);
    }

    public static void onPageStart(String page) {
        record("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        record("onPageEnd " + page);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        record("onEvent " + eventId + " " + params);
    }

    private static void record(String call) {
        synchronized (RECORDED) {
            RECORDED.add(call);
        }
        if (sDebug) {
            Log.d("MobclickAgent", call);
        }
    }
}
