package com.k11.app.utility;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Grows a view from zero to a fixed pixel height, then hands sizing back to the layout on the last
 * frame.
 */
final class HeightAnimation extends Animation {

    final ExpandLayoutListener owner;
    final int targetHeight;

    HeightAnimation(ExpandLayoutListener listener, int height) {
        this.owner = listener;
        this.targetHeight = height;
    }

    @Override
    protected final void applyTransformation(final float interpolatedTime, final Transformation transformation) {
        // At the end the height becomes WRAP_CONTENT so content that later changes size is not
        // clipped; e.g. 300 px target at 0.5 gives 150.
        this.owner.target.getLayoutParams().height = (interpolatedTime == 1f) ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (this.targetHeight * interpolatedTime);
        this.owner.target.requestLayout();
    }

    @Override
    public final boolean willChangeBounds() {
        return true;
    }
}
