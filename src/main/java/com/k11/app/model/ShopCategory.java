/*
 * Shop category with name, id, tag, integer sort order and custom fields.
 */
package com.k11.app.model;

/**
 * 业态
 *
 */
@RES("ShopCategories")
public class ShopCategory {
    public String name;
    public String id;
    public String tag;
    public int order;
    public CustomFields customFields;
}
