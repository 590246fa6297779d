/*
 * Resets the camera through CameraActivity on any click, whichever view was pressed.
 */
package com.quanotor.camera;

import android.view.View;

import com.lanvedor.util.ClickHandler;

class ResetClickListener extends ClickHandler {
   final CameraActivity activity;

   ResetClickListener(CameraActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      CameraActivity.resetCameraFrom(this.activity);
   }
}
