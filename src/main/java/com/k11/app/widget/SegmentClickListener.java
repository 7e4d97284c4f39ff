/*
 * Click handler for tabs: it finds the index of the clicked view among the tab strip's children
 * and selects the pager page with that index.
 */
package com.k11.app.widget;

import android.view.View;

final class SegmentClickListener implements View.OnClickListener {
	
	final SegmentedPagerLayout layout;
	
	SegmentClickListener (final SegmentedPagerLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick (final View v) {
		// Tab i maps to page i; a view that is not in the strip changes nothing.
		for (int i = 0; i < this.layout.tabStrip.getChildCount(); i++) {
			if (v == this.layout.tabStrip.getChildAt(i)) {
				this.layout.viewPager.setCurrentItem(i);
				break;
			}
		}
	}

}
