/*
 * Animator listener for a RevealTransition that makes the start values' view fully opaque as soon
 * as the animation starts, so the view is visible while the reveal runs.
 */
package com.quanotor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.transition.TransitionValues;

class TransitionAlphaListener extends AnimatorListenerAdapter {
   final RevealTransition owner;
   final TransitionValues startValues;

   TransitionAlphaListener(RevealTransition owner, TransitionValues startValues) {
      this.owner = owner;
      this.startValues = startValues;
   }

   @Override
   public void onAnimationStart(Animator animator) {
      this.startValues.view.setAlpha(1.0F);
   }
}
