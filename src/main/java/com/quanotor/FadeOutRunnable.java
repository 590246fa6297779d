/*
 * Hides the trim info view of the video preview activity and starts a 600 ms fade on it, from
 * opaque to transparent.
 */
package com.quanotor;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

class FadeOutRunnable
implements Runnable {
    final VideoRangeListener holder;

    FadeOutRunnable(VideoRangeListener videoRangeListener) {
        this.holder = videoRangeListener;
    }

    @Override
    public void run() {
        // Visibility 8 is View.GONE, and it is set before the fade starts.
        VideoPreviewActivity.getTrimInfo(this.holder.videoActivity).setVisibility(8);
        Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        alphaAnimation.setDuration(600L);
        VideoPreviewActivity.getTrimInfo(this.holder.videoActivity).startAnimation(alphaAnimation);
    }
}
