/*
 * Keeps a view's alpha in step with an animation run by CircularRevealTransition. The view is made
 * fully opaque when the animation starts and, unless fadeOut is set, fully transparent when it
 * ends.
 */
package com.quanotor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FadeAnimatorListener extends AnimatorListenerAdapter {
    final boolean fadeOut;
    final CircularRevealTransition host;
    final View view;

    FadeAnimatorListener(CircularRevealTransition transition, View view, boolean fadeOut) {
        this.host = transition;
        this.view = view;
        this.fadeOut = fadeOut;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // When fadeOut is true, nothing happens at the end and the view stays at alpha 1.
        if (!this.fadeOut) {
            this.view.setAlpha(0.0f);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        this.view.setAlpha(1.0f);
    }
}
