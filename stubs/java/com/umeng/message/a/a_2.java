package com.umeng.message.a;

/**
 * Stand-in for Umeng push's UMessage, under the name the app calls: g = title, h = text,
 * n = custom (the payload of a custom message), t = builder_id.
 */
public class a_2 {
    public String g;
    public String h;
    public String n;
    public int t;
}
