/*
 * Discards a recorded video on click by deleting its file, then resets the camera through
 * CameraActivity.
 */
package com.quanotor.camera;

import android.view.View;

import com.lanvedor.util.ClickHandler;

class DiscardClickListener extends ClickHandler {
   final CameraActivity activity;

   DiscardClickListener(CameraActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      CameraActivity.getVideoFile(this.activity).delete();
      CameraActivity.resetCameraFrom(this.activity);
   }
}
