package com.k11.app.ui;

import android.support.v4.app.Fragment;

/**
 * One page of a pager: its tab title and its fragment.
 */
public class PageItem {
    public final String title;
    public final Fragment fragment;

    /**
     * Both fields are final, so an item's title and fragment never change after construction.
     */
    public PageItem(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }
}
