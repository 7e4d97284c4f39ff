/*
 * Advances an auto-scrolling pager by one page for each message it handles, unless the pager is
 * paused; past the last page it calls the pager's restart logic instead.
 */
package com.k11.app.widget;

import android.os.Handler;
import android.os.Message;

final class AutoScrollHandler extends Handler {

	final WrapContentViewPager pager;
	
	AutoScrollHandler (final WrapContentViewPager pager) {
		this.pager = pager;
	}
	
	@Override
    public final void handleMessage (final Message msg) {
        if (!this.pager.paused) {
        	// With pageCount 3 and currentIndex 2, 2 + 1 >= 3, so restart is called and the index
        	// it leaves is shown.
        	if ((this.pager.currentIndex + 1) >= this.pager.pageCount) {
        		// past the last page: start over from the beginning
        		this.pager.restartAutoScroll();
            } else {
            	this.pager.currentIndex++;
            }
        	this.pager.setCurrentItem(this.pager.currentIndex);
        }
    }
}
