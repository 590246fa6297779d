/*
 * Play/pause tap handler for the video preview screen with trimming. A tap while playing pauses
 * the video and shows the controls. A tap on the play control while paused chooses a start point,
 * starts playback and posts a VideoProgressTicker. Taps from other views while paused do nothing.
 */
package com.quanotor;

import android.view.View;

class VideoPlayClickListener implements View.OnClickListener {

    final VideoPreviewActivity activity;

    VideoPlayClickListener(VideoPreviewActivity videopreviewactivity) {
        activity = videopreviewactivity;
    }

    @Override
    public void onClick(View view) {
        int i = App.debugFlag;
        // Pausing returns early when App.debugFlag is zero; a nonzero flag lets the same tap
        // continue into the start logic below.
        if (VideoPreviewActivity.getVideoView(activity).isPlaying()) {
            VideoPreviewActivity.getVideoView(activity).pause();
            VideoPreviewActivity.showControls(activity, true);
            if (i == 0) {
                return;
            }
        }
        if (view == VideoPreviewActivity.getVideoControl(activity)) {
            VideoPreviewActivity.showControls(activity, false);
            VideoPreviewActivity.setReady(activity, false);
            seek: {
                // Playback restarts from the trim start if the trimmed flag is set or the seek bar
                // sits exactly at the trim end. For example, with the trim set to 1000–5000 ms and
                // the bar at 5000, the video seeks to 1000.
                if (VideoPreviewActivity.isTrimmed(activity) || VideoPreviewActivity.getSeekBar(activity).getProgress() == VideoPreviewActivity.getTrimEnd(activity)) {
                    VideoPreviewActivity.getVideoView(activity).seekTo((int) VideoPreviewActivity.getTrimStart(activity));
                    if (i == 0) {
                        break seek;
                    }
                }
                // Otherwise playback resumes at the seek bar position. If that position is already
                // at or past the trim end, ready is set to true.
                VideoPreviewActivity.getVideoView(activity).seekTo(VideoPreviewActivity.getSeekBar(activity).getProgress());
                if (VideoPreviewActivity.getVideoView(activity).getCurrentPosition() >= VideoPreviewActivity.getTrimEnd(activity)) {
                    VideoPreviewActivity.setReady(activity, true);
                }
            }
            // The trimmed flag is always cleared here, so only the first play after it is set
            // jumps to the trim start.
            VideoPreviewActivity.setTrimmed(activity, false);
            // Removing the background lets the video surface show through once playback begins.
            VideoPreviewActivity.getVideoView(activity).setBackgroundDrawable(null);
            VideoPreviewActivity.getVideoView(activity).start();
            // A delay of 0 runs the progress ticker on the next loop of the video view's message
            // queue.
            VideoPreviewActivity.getVideoView(activity).postDelayed(new VideoProgressTicker(this), 0L);
        }
    }
}
