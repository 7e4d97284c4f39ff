/*
 * Static holder for activity category data shared across the app: a lookup map by id, three string
 * arrays and three separately stored categories.
 */
package com.k11.app.data;

import com.k11.app.model.ActivityCategory;

import java.util.Map;

public final class ActivityCache {
    public static Map<String, ActivityCategory> categoriesById;
    public static String[] ids;
    public static ActivityCategory firstCategory;
    public static ActivityCategory secondCategory;
    public static ActivityCategory thirdCategory;
    public static String[] labels;
    public static String[] names;
}
