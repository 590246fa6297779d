/*
 * Animation listener tied to a HideAnimationRunnable: when the animation ends it makes the emoji
 * button in the owner's holder visible again, and it ignores start and repeat events.
 */
package com.quanotor;

import android.view.View;
import android.view.animation.Animation;

/**
 * The trashcan has gone: shows the emoji button again.
 */
class AnimationVisibilityListener implements Animation.AnimationListener {
    final HideAnimationRunnable owner;

    AnimationVisibilityListener(HideAnimationRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.owner.holder.emojiButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
