/*
 * Fills the activity's progress bar to 100, switches it to indeterminate and shows the restore
 * message. It then sets restore mode to the flag given at construction.
 */
package com.quanotor.gdrive;

import com.quanotor.R;

class RestoreProgressRunnable2 implements Runnable {
   final ActivityProgressListener owner;
   /**
    * Passed unchanged to accessSetRestoreMode, so this runnable can switch restore mode either on
    * or off.
    */
   final boolean restoring;

   RestoreProgressRunnable2(ActivityProgressListener owner, boolean restoring) {
      this.owner = owner;
      this.restoring = restoring;
   }

   public void run() {
      GoogleDriveActivity.getProgressBar(this.owner.activity).setProgress(100);
      GoogleDriveActivity.getProgressBar(this.owner.activity).setIndeterminate(true);
      GoogleDriveActivity.getProgressInfoView(this.owner.activity).setText(R.string.settings_gdrive_backup_msgstore_restore_message);
      GoogleDriveActivity.accessSetRestoreMode(this.owner.activity, this.restoring);
   }
}
