package com.listeffects.core.animators;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.raltator.animation.ScrollAnimator;

/**
 * An item that comes into view slides down into its place from one item height above it.
 */
public class SlideInDownAnimator implements ScrollAnimator {
    @Override
    public void prepare(View view, int direction) {
        // The item starts one own height above its place. Before layout its height is 0, so it
        // does not slide.
        view.setTranslationY(-view.getHeight());
    }

    @Override
    public void animate(int direction, ViewPropertyAnimator animator) {
        // Moves back to the item's resting place.
        animator.translationY(0f);
    }
}
