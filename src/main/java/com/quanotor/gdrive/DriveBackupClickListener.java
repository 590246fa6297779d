/*
 * Click handler that first shows the activity's download progress and then turns on its restore
 * mode, both through GoogleDriveActivity's static accessors.
 */
package com.quanotor.gdrive;

import android.view.View;

class DriveBackupClickListener implements View.OnClickListener {
   final GoogleDriveActivity activity;

   DriveBackupClickListener(GoogleDriveActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      GoogleDriveActivity.accessShowDownloadProgress(this.activity);
      GoogleDriveActivity.accessSetRestoreMode(this.activity, true);
   }
}
