/*
 * Hides the backup error info view on the owner's drive activity, skipping this once that activity
 * is finishing; 8 is View.GONE.
 */
package com.quanotor.gdrive;

import com.quanotor.R;

class ErrorInfoHider implements Runnable {
   final AccountSetupRunnable owner;

   ErrorInfoHider(AccountSetupRunnable owner) {
      this.owner = owner;
   }

   public void run() {
      if (!this.owner.activity.drive.isFinishing()) {
         this.owner.activity.drive.findViewById(R.id.google_drive_backup_error_info_view).setVisibility(8);
      }

   }
}
