/*
 * Shrinks a view's layout height from its start height to zero as the animation runs, then hides
 * the view.
 */
package com.k11.app.utility;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class CollapseAnimation extends Animation {

    final View view;
    final int startHeight;

    CollapseAnimation(View view, int startHeight) {
        this.view = view;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolation, Transformation transformation) {
        // At the end the height goes back to WRAP_CONTENT with the view GONE, so a later expand
        // can measure it again. Midway, a start height of 200 at interpolation 0.25 gives 200 - 50
        // = 150.
        if(interpolation == 1){
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            view.setVisibility(View.GONE);
        } else {
            view.getLayoutParams().height = startHeight - (int)(startHeight * interpolation);
            view.requestLayout();
        }
    }

    @Override
    public boolean willChangeBounds() {
        return true;
    }
}
