/*
 * Ties the surface lifecycle to VideoView: creation stores the holder and opens the video,
 * destruction clears the holder and releases the player, and a size change records the new size
 * and may start playback.
 */
package com.quanotor;

import android.view.SurfaceHolder;

class VideoSurfaceCallback implements SurfaceHolder.Callback {

    final VideoView videoView;

    VideoSurfaceCallback(VideoView videoView) {
        this.videoView = videoView;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        VideoView.setSurfaceWidth(videoView, w);
        VideoView.setSurfaceHeight(videoView, h);
        // Playback starts only when a player exists, the target state is 3 and the surface size
        // equals the video size, e.g. a 640 by 360 video on a 640 by 360 surface.
        boolean hasValidSize = VideoView.getTargetState(videoView) == 3;
        boolean hasEqualSize = VideoView.getVideoWidth(videoView) == w && VideoView.getVideoHeight(videoView) == h;
        if (VideoView.getMediaPlayer(videoView) != null && hasValidSize && hasEqualSize) {
            // A pending seek position is applied before start so playback resumes there; zero
            // means no seek is pending.
            if (VideoView.getSeekWhenPrepared(videoView) != 0) {
                videoView.seekTo(VideoView.getSeekWhenPrepared(videoView));
            }
            videoView.start();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        VideoView.setSurfaceHolder(videoView, holder);
        VideoView.openVideo(videoView);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the holder first leaves VideoView with no surface by the time release runs.
        VideoView.setSurfaceHolder(videoView, null);
        VideoView.release(videoView, true);
    }
}
