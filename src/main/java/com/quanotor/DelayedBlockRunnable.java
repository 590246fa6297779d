/*
 * Background task started by BlockListManager.blockContactAsync: it waits 300 ms, then calls
 * App.setChatSubscription with the activity, checked flag, JID and silent flag.
 */
package com.quanotor;

import android.app.Activity;

final class DelayedBlockRunnable implements Runnable {
   final boolean checked;
   final String jid;
   final boolean silent;
   final Activity activity;

   DelayedBlockRunnable(Activity activity, boolean checked, String jid, boolean silent) {
      this.activity = activity;
      this.checked = checked;
      this.jid = jid;
      this.silent = silent;
   }

   @Override
   public void run() {
      try {
         Thread.sleep(300L);
         App.setChatSubscription(this.activity, this.checked, this.jid, this.silent);
      } catch (InterruptedException e) {
         ;
      }
   }
}
