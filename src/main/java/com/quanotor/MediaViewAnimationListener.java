/*
 * Animator listener that runs the given callback when an animation ends; other animator events
 * keep AnimatorListenerAdapter's empty defaults.
 */
package com.quanotor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class MediaViewAnimationListener extends AnimatorListenerAdapter {
    final Runnable callback;
    final MediaView view;

    MediaViewAnimationListener(MediaView mediaView, Runnable runnable) {
        this.view = mediaView;
        this.callback = runnable;
    }

    public void onAnimationEnd(Animator animation) {
        this.callback.run();
    }
}
