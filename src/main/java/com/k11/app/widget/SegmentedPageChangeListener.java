/*
 * Keeps the segmented tab strip in step with the view pager and passes each callback on to the
 * layout's optional pageChangeListener. Scroll offsets move the strip's fill, and a selection made
 * while the pager is idle snaps the fill to the new tab.
 */
package com.k11.app.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

final class SegmentedPageChangeListener implements ViewPager.OnPageChangeListener {

	final SegmentedPagerLayout layout;
	/**
	 * Last state from onPageScrollStateChanged, read by onPageSelected.
	 */
	private int scrollState;
	
	SegmentedPageChangeListener (final SegmentedPagerLayout layout) {
		this.layout = layout;
	}
	
	@Override
	public final void onPageScrollStateChanged (final int state) {
		this.scrollState = state;

		if (this.layout.pageChangeListener != null) {
			this.layout.pageChangeListener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public final void onPageScrolled (final int position, final float positionOffset, final int positionOffsetPixels) {
		final int childCount = this.layout.tabStrip.getChildCount();
		// Positions outside the strip's children are ignored, and in that case the callback is not
		// passed on either.
		if (childCount == 0 || position < 0 || position >= childCount) {
			return;
		}

		this.layout.tabStrip.setScrollPosition(position, positionOffset);

		final View selectedTitle = this.layout.tabStrip.getChildAt(position);
		final int extraOffset = (selectedTitle != null)
				? (int) (positionOffset * selectedTitle.getWidth())
				: 0;

		if (this.layout.pageChangeListener != null) {
			this.layout.pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public final void onPageSelected (final int position) {
		// During a drag or settle, onPageScrolled already moves the fill, so only a selection made
		// while idle snaps it here, with offset 0.
		if (this.scrollState == ViewPager.SCROLL_STATE_IDLE) {
			this.layout.tabStrip.setScrollPosition(position, 0.0f);
		}
		if (this.layout.pageChangeListener != null) {
			this.layout.pageChangeListener.onPageSelected(position);
		}
	}
}
