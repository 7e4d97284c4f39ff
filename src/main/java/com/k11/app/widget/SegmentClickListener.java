package com.k11.app.widget;

import android.view.View;

final class SegmentClickListener implements View.OnClickListener {
	
	final SegmentedPagerLayout layout;
	
	private SegmentClickListener (final SegmentedPagerLayout layout) {
		this.layout = layout;
	}

	/**
	 * The byte argument only tells this constructor apart from the private one.
	 */
	SegmentClickListener (final SegmentedPagerLayout layout, final byte marker) {
		this(layout);
	}

	@Override
	public final void onClick (final View v) {
		// Tabs are matched by their index in the strip, so tab i must stand for pager page i.
		for (int i = 0; i < this.layout.tabStrip.getChildCount(); i++) {
			if (v == this.layout.tabStrip.getChildAt(i)) {
				this.layout.viewPager.setCurrentItem(i);
				break;
			}
		}
	}

}
