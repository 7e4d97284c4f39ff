/*
 * Animates list rows as they scroll into view and forwards both scroll callbacks to an optional
 * delegate. onScrollStateChanged sets the scrolling and flinging flags. onScroll passes each new
 * visible range to updateVisibleRange, which compares it with the range kept from the previous
 * call and animates only the positions that newly appeared. animateIfNeeded filters them by the
 * animate-once, fling-only and speed settings, and animateView runs the ScrollAnimator.
 */
package com.raltator.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;

import com.raltator.animation.effects.DefaultScrollAnimator;

import java.util.HashSet;

public final class AnimatedScrollListener
  implements AbsListView.OnScrollListener
{
  private boolean animateChildren;
  public ScrollAnimator animator = null;
  private boolean animateOnce;
  /**
   * Holds positions already animated; the first range seen is added too, so the rows on screen at
   * the start count as done.
   */
  private final HashSet<Integer> animatedPositions = new HashSet();
  private boolean flingOnly;
  private boolean flinging;
  private int firstVisible = -1;
  private int lastVisible = -1;
  private AbsListView.OnScrollListener scrollListener;
  private int sampledFirstVisible = 0;
  private int scrollCount = 0;
  private long lastScrollTime = 0L;

  private void animateView(View view, int direction)
  {
    ViewPropertyAnimator viewPropertyAnimator = view.animate()
        .setDuration(600L).setInterpolator(new AccelerateDecelerateInterpolator());

    // Any positive direction becomes 1 and anything else becomes -1.
    int animDirection = direction > 0 ? 1 : -1;
    animator.prepare(view, animDirection);
    animator.animate(animDirection, viewPropertyAnimator);

    viewPropertyAnimator.start();
  }

  private void animateIfNeeded(View view, int position, int direction)
  {
    // Nothing animates unless scrolling is true; the last test passes when scrollCount is not
    // positive or is at least scrollSpeed.
    if (scrolling
        && (!animateOnce || !animatedPositions.contains(position))
        && (!flingOnly || flinging)
        && (scrollCount <= 0 || !(scrollCount < scrollSpeed)))
    {

      ViewGroup group;
      if (animateChildren)
      {
        group = (ViewGroup)view;
        for (int i = 0; i < group.getChildCount(); ++i)
        {
          View child = group.getChildAt(i);
          animateView(child, direction);
        }
      }
      else
      {
        animateView(view, direction);
      }
      animatedPositions.add(position);
    }
  }

  public void updateVisibleRange(ViewGroup list, int newFirstVisible, int newVisibleCount)
  {
    boolean hadItems = firstVisible != -1
        && lastVisible != -1;
    int newLastVisible = newFirstVisible + newVisibleCount - 1;
    int i;
    if (this.scrolling && hadItems)
    {
      if (this.scrollCount > 0
          && this.sampledFirstVisible != newFirstVisible)
      {

        long now = System.currentTimeMillis();
        long timeDelta = now - this.lastScrollTime;
        if (timeDelta < 1L)
        {
          double scrollSpeed = 1.0 / timeDelta * 1000.0;
          // Here the stored speed changes by at most 10% per sample: a stored 20 with a sample of
          // 30 gives 22.
          if (scrollSpeed < 0.9f * this.scrollSpeed)
            this.scrollSpeed *= 0.9f;
          else if (scrollSpeed > 1.1f * this.scrollSpeed)
            this.scrollSpeed *= 1.1f;
          else
            this.scrollSpeed = scrollSpeed;
        }
        else {
          // 1000 divided by the milliseconds since the last sample, so a gap of 50 ms gives 20.0.
          this.scrollSpeed = (1.0 / timeDelta * 1000.0);
        }

        this.sampledFirstVisible = newFirstVisible;
        this.lastScrollTime = now;
      }

      i = 0;
      // Rows above the old first row entered at the top and get direction -1. getChildAt counts
      // from the new first row, so going from 10..15 to 8..13 animates rows 8 and 9 as children 0
      // and 1.
      for (int j = newFirstVisible + i; j < this.firstVisible; ++j)
      {
        View view = list.getChildAt(j - newFirstVisible);
        animateIfNeeded(view, j, -1);

        ++i;
      }

      i = 0;
      // Rows below the old last row entered at the bottom and get direction 1: going from 10..15
      // to 12..17 animates row 17 and then row 16, as children 5 and 4.
      for (int j = newLastVisible - i; j > this.lastVisible; --j)
      {
        View view = list.getChildAt(j - newFirstVisible);
        animateIfNeeded(view, j, 1);

        ++i;
      }
    }
    else if (!hadItems) {
      // On the first range nothing animates, and all of its rows are marked done.
      for (i = newFirstVisible; i <= newLastVisible; ++i) {
        this.animatedPositions.add(Integer.valueOf(i));
      }
    }
    this.firstVisible = newFirstVisible;
    this.lastVisible = newLastVisible;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
  {
    updateVisibleRange(view, firstVisibleItem, visibleItemCount);
    if (scrollListener != null)
      scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
  }

  @Override
  public final void onScrollStateChanged(AbsListView view, int scrollState)
  {
    // A fling leaves scrolling as it was.
    switch (scrollState)
    {
      case SCROLL_STATE_IDLE:
        this.scrolling = false;
        this.flinging = false;
        break;
      case SCROLL_STATE_TOUCH_SCROLL:
        this.scrolling = true;
        this.flinging = false;
        break;
      case SCROLL_STATE_FLING:
        this.flinging = true;
    }
    if (this.scrollListener != null)
      this.scrollListener.onScrollStateChanged(view, scrollState);
  }

  public boolean scrolling = false;
  private double scrollSpeed = 0.0d;

  public AnimatedScrollListener() {
    animator = new DefaultScrollAnimator();
    scrollCount = 0;
  }
}
