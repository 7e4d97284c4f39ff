/*
 * Measures, binds and scrolls its items with its own code and has no ItemAnimator, so changes show
 * at once. The library, by contrast, animates item changes by default.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * Stand-in for recyclerview-v7's RecyclerView (not on Maven Central): the members the app calls.
 * It creates, binds and recycles the adapter's items, lays them out in rows of the layout
 * manager's span count (vertical or horizontal), applies the item decorations' offsets, scrolls
 * by touch, fling and scrollBy, and reports scrolls to the OnScrollListener.
 */
public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private OnScrollListener mScrollListener;
    private final ArrayList<ItemDecoration> mDecorations = new ArrayList<ItemDecoration>();
    private final State mState = new State();
    private final SparseArray<ArrayList<ViewHolder>> mPool = new SparseArray<ArrayList<ViewHolder>>();
    private final ArrayList<ViewHolder> mAttached = new ArrayList<ViewHolder>();
    private final SparseArray<ViewHolder> mObtained = new SparseArray<ViewHolder>();
    /** The first row shown and where it starts, relative to the start of the viewport (at most 0). */
    private int mFirstRow, mFirstOffset;
    private int mContentEnd, mMaxCross;

    private int mScrollState = SCROLL_STATE_IDLE;
    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop, mMinFlingVelocity, mMaxFlingVelocity;
    private float mDownTouch, mLastTouch;
    private int mLastFling;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            layout.mRecyclerView = this;
        }
        mFirstRow = 0;
        mFirstOffset = 0;
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerViews.remove(this);
        }
        removeAllViews();
        mAttached.clear();
        mPool.clear();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerViews.add(this);
        }
        mFirstRow = 0;
        mFirstOffset = 0;
        requestLayout();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    /** Every change goes through a new layout here, so the hint changes nothing. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addItemDecoration(ItemDecoration decoration) {
        mDecorations.add(decoration);
        requestLayout();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        mScrollListener = listener;
    }

    public int getChildAdapterPosition(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp instanceof LayoutParams && ((LayoutParams) lp).mViewHolder != null) {
            return ((LayoutParams) lp).mViewHolder.mPosition;
        }
        return NO_POSITION;
    }

    /** The highest adapter position among the items shown, or NO_POSITION. */
    int lastVisiblePosition() {
        int last = NO_POSITION;
        for (ViewHolder holder : mAttached) {
            last = Math.max(last, holder.mPosition);
        }
        return last;
    }

    private boolean isVertical() {
        return mLayout.mOrientation == LinearLayoutManager.VERTICAL;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int widthMode = MeasureSpec.getMode(widthSpec), heightMode = MeasureSpec.getMode(heightSpec);
        int width = MeasureSpec.getSize(widthSpec), height = MeasureSpec.getSize(heightSpec);
        if ((widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) || mLayout == null) {
            setMeasuredDimension(widthMode == MeasureSpec.UNSPECIFIED ? 0 : width,
                    heightMode == MeasureSpec.UNSPECIFIED ? 0 : height);
            return;
        }
        // Wrapping the content: lay the items out in the space offered and take their extent.
        boolean vertical = isVertical();
        int mainMode = vertical ? heightMode : widthMode, crossMode = vertical ? widthMode : heightMode;
        int mainPadding = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossPadding = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int main = mainMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE / 2 : (vertical ? height : width) - mainPadding;
        fill(main, Math.max(0, (vertical ? width : height) - crossPadding), crossMode);
        int measuredMain = mainMode == MeasureSpec.EXACTLY ? main + mainPadding
                : Math.min(mContentEnd + mainPadding, mainMode == MeasureSpec.AT_MOST ? main + mainPadding : Integer.MAX_VALUE);
        int crossSize = vertical ? width : height;
        int measuredCross = crossMode == MeasureSpec.EXACTLY ? crossSize
                : crossMode == MeasureSpec.AT_MOST ? Math.min(crossSize, mMaxCross + crossPadding) : mMaxCross + crossPadding;
        setMeasuredDimension(vertical ? measuredCross : measuredMain, vertical ? measuredMain : measuredCross);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutItems();
    }

    private int layoutItems() {
        if (mLayout == null) {
            return 0;
        }
        boolean vertical = isVertical();
        int main = vertical ? getHeight() - getPaddingTop() - getPaddingBottom() : getWidth() - getPaddingLeft() - getPaddingRight();
        int cross = vertical ? getWidth() - getPaddingLeft() - getPaddingRight() : getHeight() - getPaddingTop() - getPaddingBottom();
        return fill(Math.max(0, main), Math.max(0, cross), MeasureSpec.EXACTLY);
    }

    /**
     * Lays out the rows that meet a viewport of the given size, starting at mFirstRow, keeping the
     * content within its start and end. Returns how far that keeping moved the content.
     */
    private int fill(int main, int cross, int crossMode) {
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        int span = Math.max(1, mLayout.mSpanCount);
        int rows = (count + span - 1) / span;
        int moved = 0;
        int lastRow = mFirstRow;
        mObtained.clear();
        if (rows == 0) {
            mFirstRow = 0;
            mFirstOffset = 0;
        } else {
            if (mFirstRow >= rows) {
                mFirstRow = rows - 1;
                mFirstOffset = 0;
            }
            for (int pass = 0; pass < 2; pass++) {
                while (mFirstOffset > 0 && mFirstRow > 0) {
                    mFirstRow--;
                    mFirstOffset -= measureRow(mFirstRow, count, span, cross, crossMode);
                }
                if (mFirstOffset > 0) {
                    moved -= mFirstOffset;
                    mFirstOffset = 0;
                }
                while (mFirstRow < rows - 1) {
                    int extent = measureRow(mFirstRow, count, span, cross, crossMode);
                    if (mFirstOffset + extent > 0) {
                        break;
                    }
                    mFirstOffset += extent;
                    mFirstRow++;
                }
                int end = mFirstOffset;
                lastRow = mFirstRow;
                while (lastRow < rows && end < main) {
                    end += measureRow(lastRow, count, span, cross, crossMode);
                    lastRow++;
                }
                mContentEnd = end;
                if (lastRow == rows && end < main && (mFirstRow > 0 || mFirstOffset < 0)) {
                    moved += main - end;
                    mFirstOffset += main - end;
                    continue;
                }
                break;
            }
        }
        placeRows(lastRow, count, span, cross, crossMode);
        return moved;
    }

    /** Gets, binds and measures the items of one row; returns its extent along the scroll axis. */
    private int measureRow(int row, int count, int span, int cross, int crossMode) {
        boolean vertical = isVertical();
        int cell = cross / span;
        int extent = 0;
        for (int position = row * span; position < Math.min(count, (row + 1) * span); position++) {
            ViewHolder holder = mObtained.get(position);
            if (holder == null) {
                holder = obtain(position);
                mObtained.put(position, holder);
            }
            View view = holder.itemView;
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            Rect insets = holder.mInsets;
            insets.setEmpty();
            Rect offsets = new Rect();
            for (ItemDecoration decoration : mDecorations) {
                offsets.setEmpty();
                decoration.getItemOffsets(offsets, view, this, mState);
                insets.left += offsets.left;
                insets.top += offsets.top;
                insets.right += offsets.right;
                insets.bottom += offsets.bottom;
            }
            int horizontal = insets.left + insets.right + lp.leftMargin + lp.rightMargin;
            int verticalSpace = insets.top + insets.bottom + lp.topMargin + lp.bottomMargin;
            int crossSpec = MeasureSpec.makeMeasureSpec(crossMode == MeasureSpec.UNSPECIFIED ? 0 : cell, crossMode);
            int mainSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            view.measure(getChildMeasureSpec(vertical ? crossSpec : mainSpec, horizontal, lp.width),
                    getChildMeasureSpec(vertical ? mainSpec : crossSpec, verticalSpace, lp.height));
            int width = view.getMeasuredWidth() + horizontal, height = view.getMeasuredHeight() + verticalSpace;
            extent = Math.max(extent, vertical ? height : width);
            mMaxCross = Math.max(mMaxCross, (vertical ? width : height) * Math.min(span, count - row * span));
        }
        return extent;
    }

    /** The holder for a position: the one showing it, else one from the pool, else a new one; bound if stale. */
    @SuppressWarnings("unchecked")
    private ViewHolder obtain(int position) {
        int type = mAdapter.getItemViewType(position);
        ViewHolder holder = null;
        for (ViewHolder attached : mAttached) {
            if (attached.mPosition == position && attached.mItemViewType == type) {
                holder = attached;
            }
        }
        if (holder == null) {
            ArrayList<ViewHolder> pooled = mPool.get(type);
            if (pooled != null && !pooled.isEmpty()) {
                holder = pooled.remove(pooled.size() - 1);
            } else {
                holder = mAdapter.onCreateViewHolder(this, type);
                holder.mItemViewType = type;
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                holder.itemView.setLayoutParams(lp == null ? generateDefaultLayoutParams()
                        : lp instanceof LayoutParams ? lp : generateLayoutParams(lp));
                ((LayoutParams) holder.itemView.getLayoutParams()).mViewHolder = holder;
            }
        }
        if (holder.mPosition != position || holder.mBoundVersion != mAdapter.mVersion) {
            holder.mPosition = position;
            holder.mBoundVersion = mAdapter.mVersion;
            mAdapter.onBindViewHolder(holder, position);
        }
        return holder;
    }

    /** Puts the measured rows from mFirstRow up to lastRow in place and recycles every other item. */
    private void placeRows(int lastRow, int count, int span, int cross, int crossMode) {
        boolean vertical = isVertical();
        int cell = cross / span;
        ArrayList<ViewHolder> previous = new ArrayList<ViewHolder>(mAttached);
        mAttached.clear();
        detachAllViewsFromParent();
        int rowStart = mFirstOffset;
        mMaxCross = 0;
        for (int row = mFirstRow; row < lastRow; row++) {
            int extent = measureRow(row, count, span, cross, crossMode);
            for (int position = row * span; position < Math.min(count, (row + 1) * span); position++) {
                ViewHolder holder = mObtained.get(position);
                mObtained.remove(position);
                View view = holder.itemView;
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                int cellStart = (position - row * span) * cell;
                int left = (vertical ? cellStart : rowStart) + holder.mInsets.left + lp.leftMargin + getPaddingLeft();
                int top = (vertical ? rowStart : cellStart) + holder.mInsets.top + lp.topMargin + getPaddingTop();
                if (previous.remove(holder)) {
                    attachViewToParent(view, -1, lp);
                } else {
                    addViewInLayout(view, -1, lp, true);
                }
                view.layout(left, top, left + view.getMeasuredWidth(), top + view.getMeasuredHeight());
                mAttached.add(holder);
            }
            rowStart += extent;
        }
        for (ViewHolder holder : previous) {
            removeDetachedView(holder.itemView, false);
            recycle(holder);
        }
        for (int i = 0; i < mObtained.size(); i++) {
            ViewHolder holder = mObtained.valueAt(i);
            if (!mAttached.contains(holder) && !previous.contains(holder)) {
                recycle(holder);
            }
        }
        mObtained.clear();
        invalidate();
    }

    private void recycle(ViewHolder holder) {
        ArrayList<ViewHolder> pooled = mPool.get(holder.mItemViewType);
        if (pooled == null) {
            pooled = new ArrayList<ViewHolder>();
            mPool.put(holder.mItemViewType, pooled);
        }
        // The pool here keeps every recycled holder of a type, whereas the library's
        // RecycledViewPool keeps at most five per type by default.
        if (!pooled.contains(holder)) {
            pooled.add(holder);
        }
    }

    /** Scrolls the items along the layout's axis; returns how far they moved. */
    private int scrollByInternal(int delta) {
        if (delta == 0 || mLayout == null || mAdapter == null) {
            return 0;
        }
        // At most a viewport a step, so that a long jump binds only the items it passes a few at a time.
        int viewport = Math.max(1, isVertical() ? getHeight() : getWidth());
        int consumed = 0;
        while (consumed != delta) {
            int step = Math.max(-viewport, Math.min(viewport, delta - consumed));
            mFirstOffset -= step;
            int moved = step - layoutItems();
            consumed += moved;
            if (moved != step) {
                break;
            }
        }
        if (consumed != 0) {
            if (mScrollListener != null) {
                mScrollListener.onScrolled(this, isVertical() ? 0 : consumed, isVertical() ? consumed : 0);
            }
        }
        return consumed;
    }

    @Override
    public void scrollBy(int x, int y) {
        if (mLayout != null) {
            scrollByInternal(isVertical() ? y : x);
        }
    }

    private void setScrollState(int state) {
        if (state != mScrollState) {
            mScrollState = state;
            if (mScrollListener != null) {
                mScrollListener.onScrollStateChanged(this, state);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return handleTouch(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        return true;
    }

    private boolean handleTouch(MotionEvent event) {
        if (mLayout == null) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        // Only the first pointer's coordinate is followed here; the library tracks the active
        // pointer through multi-touch gestures.
        float position = isVertical() ? event.getY() : event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownTouch = mLastTouch = position;
                if (mScrollState == SCROLL_STATE_SETTLING) {
                    mScroller.forceFinished(true);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mScrollState != SCROLL_STATE_DRAGGING && Math.abs(position - mDownTouch) > mTouchSlop) {
                    setScrollState(SCROLL_STATE_DRAGGING);
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    scrollByInternal((int) (mLastTouch - position));
                    mLastTouch = position;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mScrollState == SCROLL_STATE_DRAGGING) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = (int) -(isVertical() ? mVelocityTracker.getYVelocity() : mVelocityTracker.getXVelocity());
                    if (Math.abs(velocity) >= mMinFlingVelocity) {
                        mLastFling = 0;
                        mScroller.fling(0, 0, 0, velocity, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
                        setScrollState(SCROLL_STATE_SETTLING);
                        postOnAnimation(mFlinger);
                    } else {
                        setScrollState(SCROLL_STATE_IDLE);
                    }
                }
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
            case MotionEvent.ACTION_CANCEL:
                setScrollState(SCROLL_STATE_IDLE);
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                break;
        }
        return mScrollState == SCROLL_STATE_DRAGGING;
    }

    private final Runnable mFlinger = new Runnable() {
        @Override
        public void run() {
            if (mScrollState != SCROLL_STATE_SETTLING) {
                return;
            }
            if (mScroller.computeScrollOffset()) {
                int delta = mScroller.getCurrY() - mLastFling;
                mLastFling = mScroller.getCurrY();
                if (scrollByInternal(delta) == delta) {
                    postOnAnimation(this);
                    return;
                }
                mScroller.forceFinished(true);
            }
            setScrollState(SCROLL_STATE_IDLE);
        }
    };

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) lp) : new LayoutParams(lp);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams lp) {
        return lp instanceof LayoutParams;
    }

    /** The layout parameters of an item view; they know the item's holder. */
    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * In this stub, only a whole data change can be announced. The library's Adapter also has
     * per-item notifications such as notifyItemInserted, and stable ids.
     */
    public static abstract class Adapter<VH extends ViewHolder> {
        final ArrayList<RecyclerView> mRecyclerViews = new ArrayList<RecyclerView>();
        int mVersion;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** Every item is bound again at the next layout. */
        public final void notifyDataSetChanged() {
            mVersion++;
            for (RecyclerView recyclerView : mRecyclerViews) {
                recyclerView.requestLayout();
            }
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;
        int mBoundVersion = -1;
        final Rect mInsets = new Rect();

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /**
         * Here a holder still reports its last bound position after notifyDataSetChanged, until
         * the next layout binds it again, and a pooled holder keeps its old one. The library
         * returns NO_POSITION for a holder that is invalidated or no longer attached.
         */
        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    /** Places items: the orientation and the number of items per row (column when horizontal). */
    public static abstract class LayoutManager {
        RecyclerView mRecyclerView;
        /**
         * These two fields are all this stub's LayoutManager provides, and the RecyclerView reads
         * them to place items itself. In the library, the LayoutManager places and scrolls the
         * children in its own callbacks.
         */
        int mOrientation = LinearLayoutManager.VERTICAL;
        int mSpanCount = 1;
    }

    /**
     * Only offsets are applied here. The library's ItemDecoration can also draw under and over the
     * items, and this stub has no hook for that.
     */
    public static abstract class ItemDecoration {
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
        }
    }

    public static abstract class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /**
     * Carries nothing in this stub, unlike the library's State, which reports the item count among
     * other values.
     */
    public static class State {
    }
}
