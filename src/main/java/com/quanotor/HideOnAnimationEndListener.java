/*
 * Animator listener that hides a CircularRevealView when its animation ends.
 */
package com.quanotor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class HideOnAnimationEndListener extends AnimatorListenerAdapter
{
  final CircularRevealView view;

  HideOnAnimationEndListener(CircularRevealView paramCircularRevealView)
  {
    this.view = paramCircularRevealView;
  }

  @Override
  public void onAnimationEnd(Animator paramAnimator)
  {
    super.onAnimationEnd(paramAnimator);
    // 4 is View.INVISIBLE, so the view keeps its layout space instead of collapsing as it would
    // with GONE.
    this.view.setVisibility(4);
  }
}
