package com.quanotor;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/** Ends the zoom-in of the media viewer's opening transition so the footer can be toggled again. */
class MediaViewAnimListener extends AnimatorListenerAdapter {
    final MediaView mediaView;

    MediaViewAnimListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        MediaView.setAnimating(this.mediaView, false);
    }
}
