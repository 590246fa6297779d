/*
 * Keeps video preview playback in step with the seek bar: a user drag seeks right away, and on
 * release it requests a frame if the video is paused, seeks to the final position and clears the
 * trimmed flag.
 */
package com.quanotor;

import android.widget.SeekBar;

class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener{
    final VideoPreviewActivity activity;

    VideoSeekBarListener(VideoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags seek here, so progress set from code does not feed back into seekTo.
        if(fromUser)
        {
            VideoPreviewActivity.getVideoView(activity).seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // A frame is requested only while paused; the final seek and clearing the trimmed flag
        // happen either way.
        if(!VideoPreviewActivity.getVideoView(activity).isPlaying()) {
            VideoPreviewActivity.getFrameLoader(activity).requestFrame(seekBar.getProgress());
        }
        VideoPreviewActivity.getVideoView(activity).seekTo(seekBar.getProgress());
        VideoPreviewActivity.setTrimmed(activity, false);
    }
}
