/*
 * Links the RecordAudio seek bar to its player: dragging pauses playback and halts progress
 * messages, and releasing seeks and resumes.
 */
package com.quanotor;

import android.text.format.DateUtils;
import android.widget.SeekBar;

class RecordAudioSeekListener implements SeekBar.OnSeekBarChangeListener {
   final RecordAudio audio;

   RecordAudioSeekListener(RecordAudio recordAudio) {
      this.audio = recordAudio;
   }

   @Override
   public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
      if (fromUser) {
         // Progress is in milliseconds, and integer division drops the fraction, so 65500 shows as
         // 01:05.
         RecordAudio.getDurationText(this.audio).setText(DateUtils.
                 formatElapsedTime((long)(progress / 1000)));
      }

   }

   @Override
   public void onStartTrackingTouch(SeekBar bar) {
      if (RecordAudio.getPlayer(this.audio) != null &&
              RecordAudio.getPlayer(this.audio).isPlaying()) {
         RecordAudio.getPlayer(this.audio).pause();
      }

      // Pending message 0 is dropped here and sent again on release, so handler updates pause
      // during the drag.
      RecordAudio.getProgressHandler(this.audio).removeMessages(0);
   }

   @Override
   public void onStopTrackingTouch(SeekBar bar) {
      if(RecordAudio.getPlayer(this.audio) != null) {
         // Playback resumes only in state 3; otherwise the bar is left where the user put it.
         if(RecordAudio.getState(this.audio) != 3) {
            return;
         }

         RecordAudio.getPlayer(this.audio).seekTo(bar.getProgress());
         RecordAudio.getPlayer(this.audio).start();
         RecordAudio.getProgressHandler(this.audio).sendEmptyMessage(0);
         RecordAudio.getPlayButton(this.audio).
                 setImageResource(R.drawable.mviewer_pause);
         if(App.debugFlag == 0) {
            return;
         }
      }

      // Without a player the bar snaps back to 0.
      bar.setProgress(0);
   }
}
