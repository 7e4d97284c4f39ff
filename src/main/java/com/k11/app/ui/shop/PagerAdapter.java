/*
 * Serves the fragment's advertisement image fragments as pager pages. It reads the live
 * mAdvertisements list, which the fragment refills before calling notifyDataSetChanged.
 */
package com.k11.app.ui.shop;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

/**
 * A {@link android.support.v4.app.FragmentPagerAdapter} that returns a
 * fragment representing an advertisement image.
 */
class PagerAdapter extends FragmentPagerAdapter {
    final ShopsFragment fragment;

    public PagerAdapter(ShopsFragment fragment) {
        super(fragment.getChildFragmentManager());
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Besides counting, this also sets visibility. For example, 0 ads hides the whole
        // container, and 1 ad shows the container but hides the page indicator, which only appears
        // from 2 ads up.
        int num = (fragment.mAdvertisements != null) ? fragment.mAdvertisements
                .size() : 0;
        fragment.mPagerIndicator.setVisibility((num == 0 || num == 1) ? View.GONE
                : View.VISIBLE);
        fragment.mPagerContainer.setVisibility((num == 0) ? View.GONE
                : View.VISIBLE);

        return num;
    }

    @Override
    public Fragment getItem(int position) {
        return fragment.mAdvertisements.get(position);
    }
}
