/*
 * Draws one circle per page of the attached ViewPager's adapter, centred as a row. The circle at
 * the current item is filled and the rest are outlined. setViewPager makes this view the pager's
 * page change listener, replacing one set earlier through the same method. Each onPageSelected
 * redraws, so the filled dot follows the page.
 */
package com.k11.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page of a ViewPager; the dot of the current page is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final float radius;
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 4 dp in pixels: at density 2 the radius is 8 px, dots sit 24 px apart and the wanted
		// height is 32 px.
		radius = 4 * getResources().getDisplayMetrics().density;
		fillPaint.setColor(0xffd6bc84);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(0xff999999);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		viewPager.setOnPageChangeListener(this);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width follows the parent's spec; height asks for four radii, which resolveSize may
		// shrink to fit the spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (radius * 4), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// No pager or no adapter means zero dots, so nothing is drawn.
		int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
		float step = radius * 3;
		// Centres the row. With 3 pages, step 24 and width 200, x = (200 - 48) / 2 = 76, giving
		// centres at 76, 100 and 124.
		float x = (getWidth() - step * (count - 1)) / 2;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + i * step, getHeight() / 2f, radius,
					i == viewPager.getCurrentItem() ? fillPaint : strokePaint);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
