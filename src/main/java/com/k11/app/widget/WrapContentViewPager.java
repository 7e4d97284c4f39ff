package com.k11.app.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.Timer;

/**
 * A ViewPager as high as its highest page that can turn its pages by itself at a fixed interval.
 * The local broadcasts "wcvp_pause_scroll" and "wcvp_resume_scroll" pause and resume the turning.
 */
public class WrapContentViewPager extends ViewPager {

	boolean paused;
	int currentIndex;
	int pageCount;
	/**
	 * The interval is in milliseconds. It is read only by startAutoScroll, so a change takes
	 * effect at the next start.
	 */
	private long interval = 5000;
	private Timer timer;
	private final AutoScrollHandler handler = new AutoScrollHandler(this);
	private final PauseReceiver pauseReceiver = new PauseReceiver(this);
	private final ResumeReceiver resumeReceiver = new ResumeReceiver(this);

	public WrapContentViewPager(Context context) {
		super(context);
	}

	public WrapContentViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAutoScrollInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		// Stopping first means a second start never leaves two timers running.
		stopTimer();
		// The page count and position are taken once here. restartAutoScroll refreshes them.
		pageCount = getAdapter() == null ? 0 : getAdapter().getCount();
		currentIndex = getCurrentItem();
		// The timer thread is a daemon, so it does not keep the process alive.
		timer = new Timer(true);
		// The first turn comes one interval after the start, not at once.
		timer.schedule(new AutoScrollTask(this, handler), interval, interval);
	}

	/** Goes back to the first page; the adapter may have changed its page count meanwhile. */
	void restartAutoScroll() {
		pageCount = getAdapter() == null ? 0 : getAdapter().getCount();
		currentIndex = 0;
	}

	/** Also drops a tick already posted, so a pager that has left the screen turns no page. */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeMessages(0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
		// Registered only while attached, and paired with the unregistering in
		// onDetachedFromWindow.
		manager.registerReceiver(pauseReceiver, new IntentFilter("wcvp_pause_scroll"));
		manager.registerReceiver(resumeReceiver, new IntentFilter("wcvp_resume_scroll"));
	}

	@Override
	protected void onDetachedFromWindow() {
		LocalBroadcastManager manager = LocalBroadcastManager.getInstance(getContext());
		manager.unregisterReceiver(pauseReceiver);
		manager.unregisterReceiver(resumeReceiver);
		// Turning stops here and does not restart on reattach; startAutoScroll must be called
		// again.
		stopTimer();
		handler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Unbounded height lets each page report its natural height.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = Math.max(height, child.getMeasuredHeight());
		}
		// With no pages measured, or all of height 0, the given height spec stays.
		if (height > 0) {
			// Pages of 200 and 320 px give an exact 320. Only pages the pager currently holds
			// count.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
