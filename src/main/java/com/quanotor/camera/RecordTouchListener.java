/*
 * Ends or cancels a video recording from touches on the record control. It acts only while the
 * camera view reports that it is recording.
 */
package com.quanotor.camera;

import android.view.MotionEvent;
import android.view.View;

import com.quanotor.App;
import com.quanotor.R;

class RecordTouchListener implements View.OnTouchListener {
   final CameraActivity activity;

   RecordTouchListener(CameraActivity activity) {
      this.activity = activity;
   }

   @Override
   public boolean onTouch(View view, MotionEvent event) {
      boolean legacy = CameraActivity.legacyFlow;
      if (CameraActivity.getCameraView(this.activity).isRecording()) {
         // Action 1 is ACTION_UP. A take longer than 1000 ms is kept, so 800 ms is discarded and
         // 1500 ms is kept.
         if (event.getAction() == 1) {
            long elapsed = System.currentTimeMillis() - CameraActivity.getRecordStartTime(this.activity);
            boolean keep = false;
            if (elapsed > 1000L) {
               keep = true;
            }

            CameraActivity.finishCaptureFrom(this.activity, keep);
            // Outside the legacy flow the up event ends handling here. In the legacy flow the move
            // check below still runs.
            if (!legacy) {
               return false;
            }
         }

         // Action 2 is ACTION_MOVE. A negative y means the finger is above the view, and dragging
         // further up than the slide-up hint's height cancels the take and shows a toast.
         if (event.getAction() == 2 && -event.getY() > (float)CameraActivity.getSlideUpHint(this.activity).getHeight()) {
            CameraActivity.finishCaptureFrom(this.activity, false);
            App.showToast(this.activity, R.string.video_canceled, 0);
         }
      }

      // Returning false leaves the event unconsumed, so other handlers on the view still receive
      // it.
      return false;
   }
}
