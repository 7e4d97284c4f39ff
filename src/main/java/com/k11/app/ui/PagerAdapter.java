package com.k11.app.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a fixed list of page items; the tab titles come from the items.
 */
public class PagerAdapter extends FragmentPagerAdapter {
    private final List<PageItem> items;

    public PagerAdapter(FragmentManager fm, List<PageItem> items) {
        super(fm);
        // The list is held as given, not copied, so the count and titles follow any later change
        // to it.
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be below getCount().
        return items.get(position).fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return items.get(position).title;
    }
}
