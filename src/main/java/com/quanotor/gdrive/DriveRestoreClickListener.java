/*
 * On click, sets the activity's Drive service to state 10 and only then starts the restore
 * service, so the state is in place before the restore begins.
 */
package com.quanotor.gdrive;

import android.view.View;

class DriveRestoreClickListener implements View.OnClickListener {
   final GoogleDriveActivity activity;

   DriveRestoreClickListener(GoogleDriveActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      GoogleDriveActivity.getDriveService(this.activity).setState(10);
      GoogleDriveActivity.accessStartRestoreService(this.activity);
   }
}
