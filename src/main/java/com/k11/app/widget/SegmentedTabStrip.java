/*
 * Horizontal container of TextView tabs that paints a rounded fill behind the current tab and
 * slides it between tabs as the pager scrolls. setScrollPosition records the page and the offset,
 * recolours the labels when the offset is 0, and asks for a redraw. onDraw then works out the
 * fill's bounds from those two values. Sizes are scaled by screen density in the constructor.
 */
package com.k11.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SegmentedTabStrip extends LinearLayout {

	private final Paint dividerPaint;
	
	private final float fillAlpha;
	private final Paint fillPaint;
	private final Paint borderPaint;
	private final Paint indicatorPaint;
	private final int padding;
	private final int dividerHeight;
	private final int dividerColor;
	/**
	 * Corner radius in pixels (6 scaled by density), used by the indicator path effect and for the
	 * fill's outer corners.
	 */
	private final int cornerRadius;

	/**
	 * Index of the tab the fill starts from, set by setScrollPosition.
	 */
	private int position;
	/**
	 * Fraction from 0 to 1 of the way towards tab position + 1.
	 */
	private float positionOffset;

	public SegmentedTabStrip (Context context) {
		this(context, null);
	}

	private SegmentedTabStrip (Context context, AttributeSet attrs) {
		super(context, attrs);
		// A LinearLayout skips onDraw by default; this turns drawing on so the fill is painted.
		setWillNotDraw(false);

		final float density = getResources().getDisplayMetrics().density;

		TypedValue outValue = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
		// Theme foreground colour at alpha 38 out of 255, about 15% opacity.
		dividerColor = Color.argb(38, Color.red(outValue.data), Color.green(outValue.data), Color.blue(outValue.data));
		// 2 scaled to pixels, for example 4 at density 2.0.
		dividerHeight = (int) (2 * density);

		dividerPaint = new Paint();
		dividerPaint.setColor(dividerColor);

		padding = (int) (8 * density);
		fillPaint = new Paint();
		
		fillAlpha = 0.5f;
		borderPaint = new Paint();
		borderPaint.setStrokeWidth((int) (1 * density));
		
		indicatorPaint = new Paint();
		indicatorPaint.setStyle(Paint.Style.STROKE);
		indicatorPaint.setStrokeWidth(1 * density);
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setStrokeCap(Paint.Cap.ROUND);
		indicatorPaint.setStrokeJoin(Paint.Join.ROUND);
		indicatorPaint.setColor(0xffd6bc84);
		cornerRadius = (int) (6 * density);
		// Rounds the indicator stroke's corners with the same radius as the fill.
		indicatorPaint.setPathEffect(new CornerPathEffect(cornerRadius));
	}

	final void setScrollPosition (final int position, final float positionOffset) {
		this.position = position;
		this.positionOffset = positionOffset;
		// Labels are recoloured only at rest (offset 0): every tab gets the accent colour, then
		// the current tab gets white. The casts need every child to be a TextView, and position
		// must be a valid child index.
		if (positionOffset == 0) {
			if (this.getChildCount() > 0) {
				for (int i = 0; i < this.getChildCount(); i++) {
					TextView text = (TextView) this.getChildAt(i);
					text.setTextColor(0xffd6bc84);
				}
			}
			TextView text = (TextView) this.getChildAt(position);
			text.setTextColor(0xffffffff);
		}
		// The redraw makes onDraw use the new position and offset.
		invalidate();
	}

	@Override
	protected final void onDraw (Canvas canvas) {
		final int height = getHeight();
		final int tabCount = getChildCount();

		Math.min(Math.max(0f, fillAlpha), 1f);
		// With no tabs, nothing is drawn.
		if (tabCount > 0) {
			View child = getChildAt(position);
			int left = child.getLeft();
			int right = child.getRight();
			// while scrolling, blend the indicator bounds towards the next tab
			if (positionOffset > 0f && position < (getChildCount() - 1)) {
				View nextChild = getChildAt(position + 1);
				// Linear blend: left 0, next left 100 and offset 0.25 give 0 * 0.75 + 0.25 * 100 =
				// 25.
				left = (int) (left * (1.0f - positionOffset) + positionOffset * nextChild.getLeft());
				right = (int) (right * (1.0f - positionOffset) + nextChild.getRight() * positionOffset);
			}

			fillPaint.setColor(0xffd6bc84);
			// The rectangle spans the full strip height between the blended left and right edges.
			RectF rect = new RectF(left, 0, right, height);
			// only the outer corners of the first and last tab are rounded
			float[] radii = {
					position == 0 ? cornerRadius : 0, position == 0 ? cornerRadius : 0,
					position == tabCount -1? cornerRadius : 0, position == tabCount -1? cornerRadius : 0,
					position == tabCount -1? cornerRadius : 0, position == tabCount -1? cornerRadius : 0,
					position == 0? cornerRadius : 0, position == 0? cornerRadius : 0};
			// radii holds x,y pairs for top-left, top-right, bottom-right and bottom-left, so
			// position 0 rounds the left side and the last tab the right; a single tab is rounded
			// on all four corners.
			Path roundRectPath = new Path();
			roundRectPath.addRoundRect(rect, radii, Path.Direction.CW);
			canvas.drawPath(roundRectPath, fillPaint);
		}
	}
}
