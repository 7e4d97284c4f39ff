package com.listeffects.core.scroll;

import android.support.v7.widget.RecyclerView;

import com.raltator.animation.AnimatedScrollListener;
import com.raltator.animation.ScrollAnimator;

/**
 * RecyclerView scroll listener that animates the items coming into view, through the list
 * animation helper AnimatedScrollListener (written for AbsListView) with the animator set here.
 */
public class ScrollListener extends RecyclerView.OnScrollListener {
    private final AnimatedScrollListener helper = new AnimatedScrollListener();

    public void setAnimator(ScrollAnimator animator) {
        helper.animator = animator;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // RecyclerView's idle, dragging and settling states have AbsListView's values 0, 1 and 2.
        helper.onScrollStateChanged(null, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = recyclerView.getChildCount();
        // The adapter position of the top child, or 0 for an empty list. It can be -1
        // (NO_POSITION) for a child whose item is being removed.
        int first = count > 0 ? recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0)) : 0;
        // The helper is given the first visible position and the number of visible children.
        helper.updateVisibleRange(recyclerView, first, count);
    }
}
