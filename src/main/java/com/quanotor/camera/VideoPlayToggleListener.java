/*
 * Click handler for a video preview. While the video is playing, a click pauses it and calls
 * fadeViewFrom with true on the play button. Otherwise a click on the play button itself calls
 * fadeViewFrom with false, clears the video background, starts playback and posts afterStart with
 * zero delay.
 */
package com.quanotor.camera;

import android.view.View;

import com.quanotor.VideoView;

class VideoPlayToggleListener implements View.OnClickListener {
    final Runnable afterStart;
    final CameraActivity activity;
    final View playButton;
    final VideoView videoView;

    VideoPlayToggleListener(CameraActivity activity, VideoView videoView, View playButton, Runnable afterStart) {
        this.activity = activity;
        this.videoView = videoView;
        this.playButton = playButton;
        this.afterStart = afterStart;
    }

    @Override
    public void onClick(View v) {
        if (videoView.isPlaying()) {
            videoView.pause();
            CameraActivity.fadeViewFrom(activity, true, playButton);
            // With legacyFlow set, a pause is followed by the start branch.
            if (!CameraActivity.legacyFlow) return;
        }

        // Clicks on any other view can only pause.
        if (v == playButton) {
            CameraActivity.fadeViewFrom(activity, false, playButton);
            videoView.setBackgroundDrawable(null);
            videoView.start();
            videoView.postDelayed(afterStart, 0);
        }
    }
}
