/*
 * Timer task that, on each run, sends an empty message to the given handler, so the page change
 * runs on that handler's thread instead of the timer thread.
 */
package com.k11.app.widget;

import android.os.Handler;

import java.util.TimerTask;

final class AutoScrollTask extends TimerTask {

	final WrapContentViewPager pager;
	final Handler handler;
	
	public AutoScrollTask (final WrapContentViewPager pager, final Handler handler) {
		this.pager = pager;
		this.handler = handler;
	}
	
	@Override
	public final void run () {
		this.handler.sendEmptyMessage(0);
	}
}
