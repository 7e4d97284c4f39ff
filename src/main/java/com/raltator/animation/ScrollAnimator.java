package com.raltator.animation;

import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Hook that sets up and runs one item's animation in a given direction.
 */
public abstract interface ScrollAnimator
{
  /**
   * Called before animate(), with direction 1 or -1.
   */
  public abstract void prepare(View paramView, int paramInt);

  public abstract void animate(int paramInt, ViewPropertyAnimator paramViewPropertyAnimator);
}
