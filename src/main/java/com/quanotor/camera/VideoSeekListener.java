/*
 * Keeps a video view and a time label in step with a seek bar whose progress is read as
 * milliseconds.
 */
package com.quanotor.camera;

import android.text.format.DateUtils;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanotor.VideoView;

class VideoSeekListener implements SeekBar.OnSeekBarChangeListener {
   final CameraActivity activity;
   final TextView timeLabel;
   final VideoView video;

   VideoSeekListener(CameraActivity activity, VideoView video, TextView timeLabel) {
      this.activity = activity;
      this.video = video;
      this.timeLabel = timeLabel;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Only user drags move the video. Programmatic progress updates just relabel the time, which
      // avoids seeking back into the video as playback advances.
      if (fromUser) {
         this.video.seekTo(progress);
      }

      // Progress 125,000 becomes 125 s, shown as "02:05".
      this.timeLabel.setText(DateUtils.formatElapsedTime((long)(progress / 1000)));
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
      // Seeks once more to the final position when the drag ends.
      this.video.seekTo(seekBar.getProgress());
   }
}
