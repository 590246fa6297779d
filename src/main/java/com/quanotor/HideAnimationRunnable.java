/*
 * Hides the slide target of a SlideOutAnimationListener. Unless recording is in progress, it then
 * plays a 213 ms slide on that target, and an AnimationVisibilityListener handles the animation's
 * end.
 */
package com.quanotor;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

class HideAnimationRunnable implements Runnable {

    final SlideOutAnimationListener holder;

    HideAnimationRunnable(SlideOutAnimationListener anim) {
        this.holder = anim;
    }

    @Override
    public void run() {
        holder.slideTarget.setVisibility(View.GONE);

        if (!holder.state.isRecording()) {
            // X stays at 0 while Y goes from 0 to 1 of the view's own height, so the view moves
            // down by its full height.
            Animation translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            translate.setAnimationListener(new AnimationVisibilityListener(this));
            translate.setDuration(213L);
            holder.slideTarget.startAnimation(translate);
        }
    }
}
