/*
 * Keeps a seek bar in step with video playback by re-posting itself every 50 ms while the video
 * plays, and calls CameraActivity.fadeViewFrom on a view once playback has stopped.
 */
package com.quanotor.camera;

import android.view.View;
import android.widget.SeekBar;

import com.quanotor.VideoView;

class VideoProgressUpdater implements Runnable {
    final CameraActivity activity;

    final View view;

    final SeekBar seekBar;

    final VideoView videoView;

    VideoProgressUpdater(CameraActivity paramCameraActivity, VideoView paramVideoView, SeekBar paramSeekBar, View paramView)
    {
        this.activity = paramCameraActivity;
        this.videoView = paramVideoView;
        this.seekBar = paramSeekBar;
        this.view = paramView;
    }

    @Override
    public void run()
    {
        // The loop ends because the runnable posts itself again only while the video plays; when
        // legacyFlow is set, the fade below also runs on every tick.
        if (this.videoView.isPlaying())
        {
            this.seekBar.setProgress(this.videoView.getCurrentPosition());
            this.videoView.postDelayed(this, 50L);
            if (!CameraActivity.legacyFlow)
                return;
        }
        CameraActivity.fadeViewFrom(this.activity, true, this.view);
    }
}
