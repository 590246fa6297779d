/*
 * Click handler that logs its index together with the free external storage. When that value is
 * above zero, it sets the activity's Drive service to state 10 and then starts the restore service
 * through the activity.
 */
package com.quanotor.gdrive;

import android.view.View;

import com.lanvedor.util.Log;
import com.quanotor.App;

import jo.yousef.whatsapp.yo;

// Proceeds only when external storage has space available.
class RetryClickListener2 implements View.OnClickListener {
   /**
    * Two log fragments that are placed around the index and the free-space value.
    */
   private static final String[] messages = new String[]{yo.ApplyYou("".intern()), yo.ApplyYou("".intern())};
   final int index;
   final GoogleDriveActivity activity;

   RetryClickListener2(GoogleDriveActivity activity, int index) {
      this.activity = activity;
      this.index = index;
   }

   public void onClick(View view) {
      long available = App.getExternalStorageAvailable();
      Log.i(messages[0] + this.index + messages[1] + available);
      // Zero or negative space leaves the service state unchanged and starts nothing.
      if(available > 0L) {
         GoogleDriveActivity.getDriveService(this.activity).setState(10);
         GoogleDriveActivity.accessStartRestoreService(this.activity);
      }
   }
}
