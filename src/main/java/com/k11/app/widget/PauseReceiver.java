/*
 * Broadcast receiver that sets the pager's paused flag for any intent; AutoScrollHandler then
 * skips page changes until ResumeReceiver clears it.
 */
package com.k11.app.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PauseReceiver extends BroadcastReceiver {

	final WrapContentViewPager pager;
	
	PauseReceiver (final WrapContentViewPager pager) {
		this.pager = pager;
	}
	
	@Override
	public final void onReceive (Context context, Intent intent) {
		this.pager.paused = true;
	}
}
