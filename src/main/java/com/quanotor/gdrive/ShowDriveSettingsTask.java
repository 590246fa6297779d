/*
 * Runnable that puts the Drive settings screen back in its idle layout. The backup button becomes
 * visible and gets its click listener rebound, while the progress bar, the backup info and the
 * cancel-download views are hidden. The backup info is refreshed after the views change.
 */
package com.quanotor.gdrive;

import android.view.View;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

// Shows the backup button, hides the other Drive views and refreshes the screen.
class ShowDriveSettingsTask implements Runnable {
   /**
    * Tag string that is logged on its own each time the task runs.
    */
   private static final String TAG = yo.ApplyYou("".intern());
   final DriveProgressListener holder;

   ShowDriveSettingsTask(DriveProgressListener settingsholder) {
      this.holder = settingsholder;
   }

   public void run() {
      Log.i(TAG);
      SettingsGoogleDrive.getBackupNowButton(this.holder.drive).setVisibility(View.VISIBLE);
      SettingsGoogleDrive.getProgressBar(this.holder.drive).setVisibility(View.GONE);
      SettingsGoogleDrive.getBackupNowInfo(this.holder.drive).setVisibility(View.GONE);
      SettingsGoogleDrive.getCancelDownloadButton(this.holder.drive).setVisibility(View.GONE);
      SettingsGoogleDrive.getBackupNowInfo(this.holder.drive).setVisibility(View.GONE);
      // Rebinding puts the settings screen's own backup listener back on the button, replacing any
      // listener set while a transfer was running.
      SettingsGoogleDrive.getBackupNowButton(this.holder.drive).setOnClickListener(SettingsGoogleDrive.getBackupNowClickListener(this.holder.drive));
      SettingsGoogleDrive.refreshBackupInfo(this.holder.drive);
   }
}
