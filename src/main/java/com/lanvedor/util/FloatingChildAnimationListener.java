/*
 * Completes a FloatingChildLayout state change when its animation ends: a dismissing listener
 * moves state 3 to 4, a showing one moves 1 to 2. endAction runs only when that move happens, so
 * an animation ending after the state has changed elsewhere does nothing.
 */
package com.lanvedor.util;

import android.view.animation.Animation;

class FloatingChildAnimationListener implements Animation.AnimationListener {
    final boolean dismissing;
    final Runnable endAction;
    final FloatingChildLayout layout;

    FloatingChildAnimationListener(FloatingChildLayout layout, boolean dismissed, Runnable callback) {
        this.layout = layout;
        this.dismissing = dismissed;
        this.endAction = callback;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (dismissing) {
            if (FloatingChildLayout.getState(this.layout) != 3) {
                return;
            }
            FloatingChildLayout.setState(this.layout, 4);
            if (this.endAction == null) {
                return;
            }
            this.endAction.run();
            // With bypassFlag zero the dismiss path ends here and never reaches the show check.
            if (Log.bypassFlag == 0) {
                return;
            }
        }

        if (FloatingChildLayout.getState(this.layout) == 1) {
            FloatingChildLayout.setState(this.layout, 2);
            if (this.endAction != null) {
                this.endAction.run();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }
}
