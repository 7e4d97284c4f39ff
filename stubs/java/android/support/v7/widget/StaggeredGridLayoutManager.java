package android.support.v7.widget;

/**
 * Stand-in for recyclerview-v7's StaggeredGridLayoutManager: spanCount columns (or rows when
 * horizontal); each row of the grid is as high as its highest item.
 */
public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        mSpanCount = spanCount;
        mOrientation = orientation;
    }
}
