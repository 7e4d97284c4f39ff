package com.tendcloud.tenddata;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for TalkingData's TCAgent (a service that cannot be had here): records the page and
 * event calls in RECORDED and logs them when LOG_ON is set.
 */
public class TCAgent {
    public static boolean LOG_ON = true;
    public static final List<String> RECORDED = new ArrayList<String>();

    public static void init(Context context) {
        record("init " + context.getPackageName());
    }

    public static void onPageStart(Context context, String page) {
        record("onPageStart " + page);
    }

    public static void onPageEnd(Context context, String page) {
        record("onPageEnd " + page);
    }

    public static void onEvent(Context context, String eventId, String label, Map<String, String> params) {
        record("onEvent " + eventId + " " + label + " " + params);
    }

    private static void record(String call) {
        synchronized (RECORDED) {
            RECORDED.add(call);
        }
        if (LOG_ON) {
            Log.d("TCAgent", call);
        }
    }
}
