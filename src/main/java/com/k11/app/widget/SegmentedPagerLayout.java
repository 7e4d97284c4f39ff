package com.k11.app.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Segmented tabs over a ViewPager: one tab per page, titled by the adapter's page titles; a tap on
 * a tab shows its page and the selected tab follows the pager.
 */
public class SegmentedPagerLayout extends FrameLayout {

	final SegmentedTabStrip tabStrip;
	ViewPager viewPager;
	ViewPager.OnPageChangeListener pageChangeListener;

	public SegmentedPagerLayout(Context context) {
		this(context, null);
	}

	public SegmentedPagerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		tabStrip = new SegmentedTabStrip(context);
		// The tab strip spans the full width and is as high as its tabs.
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	/** The pager has room for one listener only; this one gets the pager's events after the tabs. */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		pageChangeListener = listener;
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// Drops the tabs of an earlier call, so calling this again does not add duplicates.
		tabStrip.removeAllViews();
		viewPager.setOnPageChangeListener(new SegmentedPageChangeListener(this));
		// The pager must have its adapter before this call.
		PagerAdapter adapter = viewPager.getAdapter();
		// 8 dp of padding: 16 px at density 2.
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			tab.setPadding(padding, padding, padding, padding);
			tab.setOnClickListener(new SegmentClickListener(this));
			// Zero width with weight 1 makes the tabs share the width equally.
			tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// With no pages there is no tab to mark.
		if (adapter.getCount() > 0) {
			tabStrip.setScrollPosition(viewPager.getCurrentItem(), 0f);
		}
	}
}
