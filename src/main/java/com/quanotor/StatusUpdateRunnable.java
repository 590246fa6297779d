/*
 * Evicts the owner target's avatar cache unless this is a retry, then always dispatches an event
 * for the target's contact key.
 */
package com.quanotor;

class StatusUpdateRunnable implements Runnable {
   final ResetRunnable owner;
   final boolean retry;

   StatusUpdateRunnable(ResetRunnable statusupdaterunnable, boolean retry) {
      this.owner = statusupdaterunnable;
      this.retry = retry;
   }

   @Override
   public void run() {
      if (!this.retry) {
         this.owner.target.evictAvatarCache();
      }

      App.dispatchEvent(this.owner.target.contactKey);
   }
}
