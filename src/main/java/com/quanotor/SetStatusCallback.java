/*
 * Progress listener: each report, whatever its value, calls SetStatus.restartTimeout on the screen
 * it was built with.
 */
package com.quanotor;

import com.quanotor.protocol.ProgressListener;

class SetStatusCallback implements ProgressListener {
   final SetStatus status;

   SetStatusCallback(SetStatus setStatus) {
      this.status = setStatus;
   }

   @Override
   public void onProgress(int progress) {
      SetStatus.restartTimeout(this.status);
   }
}
