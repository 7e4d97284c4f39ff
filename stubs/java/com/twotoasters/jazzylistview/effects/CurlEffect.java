package com.twotoasters.jazzylistview.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.twotoasters.jazzylistview.JazzyEffect;

/**
 * Stand-in for JazzyListView's CurlEffect: the item swings in about its left edge, like a page
 * turned.
 */
public class CurlEffect implements JazzyEffect {

    @Override
    public void initView(View item, int position, int scrollDirection) {
        item.setPivotX(0f);
        item.setPivotY(item.getHeight() / 2f);
        item.setRotationY(90f);
    }

    @Override
    public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
        animator.rotationY(0f);
    }
}
