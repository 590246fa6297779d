/*
 * Drives the on-screen recording timer and the size limit. While recording, each message updates
 * the elapsed-time label and posts message 0 again after 50 ms. It also sets the progress bar from
 * the file size against a limit of ConfigStore.threadCount MiB, and stops the capture once that
 * limit is passed. When nothing is recording, no message is reposted, so the loop ends and the
 * time and progress views are hidden.
 */
package com.quanotor.camera;

import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;

import com.quanotor.ConfigStore;

class RecordingTimerHandler extends Handler {
   final CameraActivity activity;

   RecordingTimerHandler(CameraActivity activity) {
      this.activity = activity;
   }

   @Override
   public void handleMessage(Message message) {
      boolean legacy = CameraActivity.legacyFlow;
      if (CameraActivity.getCameraView(this.activity).isRecording()) {
         long elapsed = System.currentTimeMillis() - CameraActivity.getRecordStartTime(this.activity);
         // Milliseconds are truncated to whole seconds, so 65,432 ms becomes 65 s and is shown as
         // "01:05".
         CameraActivity.getRecordingTimeView(this.activity).setText(DateUtils.formatElapsedTime((long)((int)(elapsed / 1000L))));
         CameraActivity.getHandler(this.activity).sendEmptyMessageDelayed(0, 50L);
         if (CameraActivity.getVideoFile(this.activity) != null) {
            long length = CameraActivity.getVideoFile(this.activity).length();
            // The limit is threadCount × 1,048,576 bytes. With threadCount 16, an 8 MiB file shows
            // progress 100 × 8,388,608 / 16,777,216 = 50.
            if (length > (long)ConfigStore.threadCount * 1048576L) {
               CameraActivity.finishCaptureFrom(this.activity, true);
               if (legacy) {
                  CameraActivity.getProgressBar(this.activity).setProgress((int)(100L * length / (1048576L * (long)ConfigStore.threadCount)));
               }
            } else {
               CameraActivity.getProgressBar(this.activity).setProgress((int)(100L * length / (1048576L * (long)ConfigStore.threadCount)));
            }
         }

         // Outside the legacy flow, the views stay visible while recording. In the legacy flow
         // execution falls through and hides them even during a recording.
         if (!legacy) {
            return;
         }
      }

      CameraActivity.getRecordingTimeView(this.activity).setVisibility(8);
      CameraActivity.getProgressBar(this.activity).setVisibility(8);
   }
}
