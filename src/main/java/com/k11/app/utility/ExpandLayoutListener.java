/*
 * Waits for one layout pass of a view that expandView has made visible, then measures its full
 * content height at the current width and starts a HeightAnimation toward that height. The
 * duration in ms equals the height in dp, so 400 px at density 2 gives 200 ms.
 */
package com.k11.app.utility;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;

final class ExpandLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final ViewTreeObserver observer;
    final View target;

    ExpandLayoutListener(ViewTreeObserver observer, View target) {
        this.observer = observer;
        this.target =target;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so the measuring and the animation happen once; otherwise every later
        // layout pass, including those the animation causes, would start them again.
        observer.removeOnGlobalLayoutListener(this);

        int widthSpec = View.MeasureSpec.makeMeasureSpec(target.getWidth(), View.MeasureSpec.EXACTLY);
        // No limit on the height, so the view is measured at its full content height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, View.MeasureSpec.UNSPECIFIED);

        target.measure(widthSpec, heightSpec);

        final int actualHeight = target.getMeasuredHeight();
        final Animation animation = new HeightAnimation(this, actualHeight);
        animation.setDuration((long) (actualHeight /
                target.getContext().getResources().getDisplayMetrics().density));
        target.startAnimation(animation);
    }
}
