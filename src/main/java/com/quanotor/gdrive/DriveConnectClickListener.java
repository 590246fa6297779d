/*
 * On click, passes a DriveServiceStartRunnable, whose run calls GoogleDriveService.triggerSync, to
 * TaskExecutor.execute.
 */
package com.quanotor.gdrive;

import android.view.View;

import com.lanvedor.util.TaskExecutor;

class DriveConnectClickListener implements View.OnClickListener {
   final SettingsGoogleDrive settings;

   DriveConnectClickListener(SettingsGoogleDrive settings) {
      this.settings = settings;
   }

   public void onClick(View view) {
      TaskExecutor.execute(new DriveServiceStartRunnable(this));
   }
}
