/*
 * Prepared callback for the custom VideoView. It marks the view prepared, sets the pause and seek
 * flags, forwards the event to any client listener and records the video size. It then applies a
 * pending seek and starts playback when the target state asks for it.
 */
package com.quanotor;

import android.media.MediaPlayer;

class VideoPreparedListener2 implements MediaPlayer.OnPreparedListener {
    final VideoView view;
    
    VideoPreparedListener2(final VideoView view) {
        this.view = view;
    }
    
    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        // Current state becomes 2; the target state is compared with 3 below to decide on
        // starting.
        VideoView.setCurrentState(this.view, 2);
        // The three setters are nested, each receiving the return of the one inside it, starting
        // from true.
        VideoView.setCanPause(this.view, VideoView.setCanSeekBack(this.view, VideoView.setCanSeekForward(this.view, true)));
        if (VideoView.getPreparedListener(this.view) != null) {
            VideoView.getPreparedListener(this.view).onPrepared(VideoView.getMediaPlayer(this.view));
        }
        VideoView.setVideoWidth(this.view, mediaPlayer.getVideoWidth());
        VideoView.setVideoHeight(this.view, mediaPlayer.getVideoHeight());
        final int i = VideoView.getSeekWhenPrepared(this.view);
        // A saved position of 0 means there is no pending seek.
        if (i != 0) {
            this.view.seekTo(i);
        }
        // With a known size the surface holder is fixed to it, and the method returns early until
        // the surface already has that size.
        if (VideoView.getVideoWidth(this.view) != 0 && VideoView.getVideoHeight(this.view) != 0) {
            this.view.getHolder().setFixedSize(VideoView.getVideoWidth(this.view), VideoView.getVideoHeight(this.view));
            if (VideoView.getSurfaceWidth(this.view) != VideoView.getVideoWidth(this.view) || VideoView.getSurfaceHeight(this.view) != VideoView.getVideoHeight(this.view)) {
                return;
            }
            if (VideoView.getTargetState(this.view) == 3) {
                this.view.start();
                if (App.debugFlag == 0) {
                    return;
                }
            }
            if (!this.view.isPlaying() && i == 0 && this.view.getCurrentPosition() > 0) {}
        }
        else if (VideoView.getTargetState(this.view) == 3) {
            this.view.start();
        }
    }
}
