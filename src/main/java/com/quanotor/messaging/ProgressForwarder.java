/*
 * Forwards each progress value reported to this ProgressListener to the StatusLog's logError
 * method; the ListenerOwner is held alongside it.
 */
package com.quanotor.messaging;

import com.quanotor.StatusLog;
import com.quanotor.protocol.ProgressListener;

class ProgressForwarder implements ProgressListener {

   final ListenerOwner owner;
   final StatusLog statusLog;


    ProgressForwarder(ListenerOwner owner, StatusLog statusLog) {
      this.owner = owner;
      this.statusLog = statusLog;
   }

   @Override
   public void onProgress(int progress) {
      this.statusLog.logError(progress);
   }
}
