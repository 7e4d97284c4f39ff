package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for recyclerview-v7's GridLayoutManager: a vertical grid of spanCount columns.
 */
public class GridLayoutManager extends LinearLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context);
        // No check is made here; recyclerview-v7 throws for a span count below 1.
        mSpanCount = spanCount;
    }
}
