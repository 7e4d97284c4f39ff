package android.support.v7.widget;

import android.content.Context;

/**
 * Stand-in for recyclerview-v7's LinearLayoutManager: one item per row, vertical or horizontal
 * (the RecyclerView stand-in does the layout).
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /** Only the natural order (reverseLayout false) is laid out. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Not checked here; recyclerview-v7 throws on an invalid orientation.
        mOrientation = orientation;
    }

    /** The last adapter position that is at least partly shown, or RecyclerView.NO_POSITION. */
    public int findLastVisibleItemPosition() {
        return mRecyclerView == null ? RecyclerView.NO_POSITION : mRecyclerView.lastVisiblePosition();
    }
}
