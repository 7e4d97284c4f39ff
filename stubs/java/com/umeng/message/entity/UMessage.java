package com.umeng.message.entity;

/**
 * Stand-in for Umeng push's UMessage: custom is the payload of a custom message, builder_id picks
 * the notification style.
 */
public class UMessage {
    public String title;
    public String text;
    public String custom;
    public int builder_id;
}
