package com.umeng.a;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng analytics' MobclickAgent, under the name the app calls (a service that
 * cannot be had here): records the page and event calls in RECORDED and logs them when debug
 * mode is on. a(boolean) = setDebugMode, a() = openActivityDurationTrack(false), a(String) /
 * b(String) = onPageStart / onPageEnd, a(Context, String, Map) = onEvent.
 */
public class b_2 {
    public static final List<String> RECORDED = new ArrayList<String>();
    private static boolean sDebug;

    public static void a(boolean debug) {
        sDebug = debug;
    }

    /** Pages are reported by the app itself, not per activity. */
    public static void a() {
        record("openActivityDurationTrack false");
    }

    public static void a(String page) {
        record("onPageStart " + page);
    }

    public static void b(String page) {
        record("onPageEnd " + page);
    }

    public static void a(Context context, String eventId, Map<String, String> params) {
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
