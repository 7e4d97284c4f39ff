package com.raltator.animation.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.raltator.animation.ScrollAnimator;

/**
 * The animation AnimatedScrollListener uses unless another is set: an item fades in as it comes
 * into view.
 */
public class DefaultScrollAnimator implements ScrollAnimator {
    @Override
    public void prepare(View view, int direction) {
        // Starts fully transparent.
        view.setAlpha(0f);
    }

    @Override
    public void animate(int direction, ViewPropertyAnimator animator) {
        // Fades to fully opaque.
        animator.alpha(1f);
    }
}
