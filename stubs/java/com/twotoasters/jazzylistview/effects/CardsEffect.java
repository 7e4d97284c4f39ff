package com.twotoasters.jazzylistview.effects;

import android.view.View;
import android.view.ViewPropertyAnimator;

import com.twotoasters.jazzylistview.JazzyEffect;

/**
 * Stand-in for JazzyListView's CardsEffect: the item turns up from flat, like a card laid down,
 * while it slides into place.
 */
public class CardsEffect implements JazzyEffect {

    @Override
    public void initView(View item, int position, int scrollDirection) {
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setRotationX(90f * scrollDirection);
        item.setTranslationY(item.getHeight() * 0.5f * scrollDirection);
    }

    @Override
    public void setupAnimation(View item, int position, int scrollDirection, ViewPropertyAnimator animator) {
        animator.rotationX(0f).translationY(0f);
    }
}
