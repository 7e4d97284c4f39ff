/*
 * Holds a menu entry's text and an optional list of child objects, which stays null until
 * setChildObjectList is called.
 */
package com.k11.app.model;

import java.util.List;

public class MenuObject {
    protected final CharSequence mText;
    List<Object> mList;

    public MenuObject(CharSequence text) {
        mText = text;
    }

    public List<Object> getChildObjectList() {
        return mList;
    }

    public CharSequence getText() {
        return mText;
    }

    public void setChildObjectList(List<Object> list) {
        mList = list;
    }

}
