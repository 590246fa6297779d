/*
 * Locks the controls when tapped, but only when nothing is recording and no video file exists yet,
 * so taps during a take or after one are ignored.
 */
package com.quanotor.camera;

import android.view.View;

import com.lanvedor.util.ClickHandler;

class StartRecordingListener extends ClickHandler {
   final CameraActivity activity;

   StartRecordingListener(CameraActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if (!CameraActivity.getCameraView(this.activity).isRecording() && CameraActivity.getVideoFile(this.activity) == null) {
         CameraActivity.lockControlsFrom(this.activity);
      }
   }
}
