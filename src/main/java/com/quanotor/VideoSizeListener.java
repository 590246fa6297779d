/*
 * Copies the MediaPlayer's video dimensions into VideoView. When both are nonzero, it fixes the
 * surface holder to that size and requests a new layout.
 */
package com.quanotor;

import android.media.MediaPlayer;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    final VideoView videoView;

    VideoSizeListener(VideoView videoView) {
        this.videoView = videoView;
    }

    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // The size is read from the player, not from the callback arguments. A zero width or
        // height skips the resize.
        VideoView.setVideoWidth(this.videoView, mp.getVideoWidth());
        VideoView.setVideoHeight(this.videoView, mp.getVideoHeight());
        if (VideoView.getVideoWidth(this.videoView) != 0 && VideoView.getVideoHeight(this.videoView) != 0) {
            this.videoView.getHolder().setFixedSize(VideoView.getVideoWidth(this.videoView), VideoView.getVideoHeight(this.videoView));
            this.videoView.requestLayout();
        }
    }
}
