/*
 * Holds an activity category record; order starts at 0 until a value is assigned.
 */
package com.k11.app.model;

/**
 * ActivityCategory Entity
 */
@RES("ActivityCategories")
public class ActivityCategory {
    public String id;
    public String categoryId;
    public String name;
    public String description;

    public int order = 0;
    public CustomFields customFields;
}
