/*
 * Animates each child into place with the set effect when its adapter position lies outside the
 * range recorded on the previous scroll; the first scroll only records that range.
 */
package com.twotoasters.jazzylistview.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.twotoasters.jazzylistview.JazzyEffect;

/**
 * Stand-in for JazzyListView's JazzyRecyclerViewScrollListener: while the list scrolls, each item
 * that comes into view is animated into place with the effect.
 */
public class JazzyRecyclerViewScrollListener extends RecyclerView.OnScrollListener {
    private JazzyEffect mEffect;
    private int mFirstVisible = -1, mLastVisible = -1;

    public void setTransitionEffect(JazzyEffect effect) {
        mEffect = effect;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = recyclerView.getChildCount();
        if (count == 0) {
            return;
        }
        int first = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
        int last = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(count - 1));
        if (mFirstVisible != -1 && mEffect != null) {
            for (int i = 0; i < count; i++) {
                View item = recyclerView.getChildAt(i);
                int position = first + i;
                if (position < mFirstVisible) {
                    animate(item, position, -1);
                } else if (position > mLastVisible) {
                    animate(item, position, 1);
                }
            }
        }
        mFirstVisible = first;
        mLastVisible = last;
    }

    private void animate(View item, int position, int direction) {
        item.animate().cancel();
        mEffect.initView(item, position, direction);
        mEffect.setupAnimation(item, position, direction,
                item.animate().setDuration(600).setInterpolator(new AccelerateDecelerateInterpolator()));
    }
}
