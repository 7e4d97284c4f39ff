/*
 * Implementations get prepare with the view, then animate with its ViewPropertyAnimator, which the
 * caller starts afterwards; the direction is 1 or -1.
 */
package com.raltator.animation;

import android.view.View;
import android.view.ViewPropertyAnimator;

public interface ScrollAnimator
{
  void prepare(View view, int direction);

  void animate(int direction, ViewPropertyAnimator animator);
}
