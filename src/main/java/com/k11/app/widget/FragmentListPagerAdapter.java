/*
 * Serves fragments from a public list that callers may replace. getItem returns the element at the
 * position, and getCount reads the list size, treating a null list as zero pages.
 */
package com.k11.app.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a list of fragments; a null list means no pages.
 */
public class FragmentListPagerAdapter extends FragmentPagerAdapter {

	public List<Fragment> fragments;

	public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}
}
