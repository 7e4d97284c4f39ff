/*
 * Broadcast receiver that clears the pager's paused flag for any intent, which lets
 * AutoScrollHandler advance pages again.
 */
package com.k11.app.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ResumeReceiver extends BroadcastReceiver {

	final WrapContentViewPager pager;
	
	ResumeReceiver (final WrapContentViewPager pager) {
		this.pager = pager;
	}
	
	@Override
	public final void onReceive (final Context context, final Intent intent) {
		this.pager.paused = false;
	}
	
}
