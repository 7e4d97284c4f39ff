package com.twotoasters.jazzylistview;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Stand-in for JazzyListView's JazzyEffect (the library is not on Maven Central): how an item
 * that comes into view is set up (direction 1 from below or the right, -1 from above or the
 * left) and animated back to its place.
 */
public interface JazzyEffect {
    void initView(View item, int position, int scrollDirection);

    void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator);
}
