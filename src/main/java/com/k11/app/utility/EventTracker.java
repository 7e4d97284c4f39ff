/*
 * Sends each analytics event to two services at once: to TCAgent with the raw parameters and the
 * user's grade as label, and to MobclickAgent with the parameters reshaped. The label is the
 * stored member grade, or a fixed not-logged-in text when no grade is stored. A null or empty
 * event id sends nothing.
 */
package com.k11.app.utility;

import android.content.Context;
import android.text.TextUtils;

import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Map;

public final class EventTracker {

    private static String currentUserLabel() {
        String userLabel = UserPrefs.getUserGrade();
        if (userLabel == null) {
            userLabel = "未登录";
        }
        return userLabel;
    }
    /**
     * Returns an empty map unless both key and value are non-null, so callers never get null.
     */
    private static Map<String, String> buildParams(/* Nullable */final String key, /* Nullable */final String value) {
        Map<String, String> params = new HashMap<String, String>();
        if (key != null && value != null) {
            params.put(key, value);
        }
        return params;
    }

    public static void trackEvent(/* Nullable */final Context context,
            /* Nullable */final String eventId) {
        if (!TextUtils.isEmpty(eventId)) {
            sendEvent(context, eventId, buildParams(null, null), currentUserLabel());
        }
    }

    /**
     * Send an event with a "Name" parameter.
     *
     * @param eventId the key of the event.
     * @param name the value of the "Name" parameter.
     */
    public static void trackNamedEvent(/* Nullable */final Context context,
            /* Nullable */final String eventId, /* Nullable */final String name) {
        if (!TextUtils.isEmpty(eventId)) {
            if (name == null) {
                trackEvent(context, eventId);
            } else {
                // The name travels in a single "Name" parameter, which sendEvent rewrites for the
                // second service.
                sendEvent(context, eventId, buildParams("Name", name), currentUserLabel());
            }
        }
    }

    private static void sendEvent(/* Nullable */final Context context,
            /* Nullable */final String eventId, /* Nullable */final Map<String, String> params,
            /* Nullable */final String userLabel) {
        if (!TextUtils.isEmpty(eventId)) {
            TCAgent.onEvent(context, eventId, userLabel, params);
            Map<String, String> finalParams = null;
            // Null or empty params go on as an empty map, never as null.
            if (params == null || params.size() == 0) {
                finalParams = buildParams(null, null);
            } else {
                finalParams = new HashMap<String, String>(params.size());
                for (String key : params.keySet()) {
                    // Name becomes a "Category" value made of the name and the label joined by
                    // "##", so name "Coffee" with grade "Gold" gives "Coffee##Gold"; long names
                    // are shortened before the join.
                    if (key.equalsIgnoreCase("Name")) {
                        String nameText = params.get(key);
                        if (nameText.length() > 10) {
                            nameText = nameText.substring(0, 9);
                        }
                        if (!TextUtils.isEmpty(userLabel)) {
                            nameText = String.format("%s##%s", nameText, userLabel);
                        }
                        finalParams.put("Category", nameText);
                    } else {
                        finalParams.put(key, params.get(key));
                    }
                }

                if (TextUtils.isEmpty(userLabel)) {
                    finalParams = new HashMap<String, String>(params);
                }
            }
            com.umeng.analytics.MobclickAgent.onEvent(context, eventId, finalParams);
        }
    }

}
