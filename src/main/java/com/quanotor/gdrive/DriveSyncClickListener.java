/*
 * Click handler that clears the service's download state and then triggers a sync; the view and
 * the stored holder play no part in it.
 */
package com.quanotor.gdrive;

import android.view.View;

class DriveSyncClickListener implements View.OnClickListener {
   final DriveProgressListener holder;

   DriveSyncClickListener(DriveProgressListener settingsholder) {
      this.holder = settingsholder;
   }

   public void onClick(View view) {
      GoogleDriveService.resetDownload();
      GoogleDriveService.triggerSync();
   }
}
