package com.quanotor.gdrive;

import android.view.View;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

// Shows the backup button, hides the other Drive views and refreshes the screen.
class ShowDriveSettingsTask implements Runnable {
   private static final String TAG = yo.ApplyYou("".intern());
   final DriveProgressListener holder;

   ShowDriveSettingsTask(DriveProgressListener settingsholder) {
      this.holder = settingsholder;
   }

   public void run() {
      Log.i(TAG);
      SettingsGoogleDrive.getBackupButton(this.holder.drive).setVisibility(View.VISIBLE);
      SettingsGoogleDrive.getProgressView(this.holder.drive).setVisibility(View.GONE);
      SettingsGoogleDrive.getProgressInfoView(this.holder.drive).setVisibility(View.GONE);
      SettingsGoogleDrive.getCancelButton(this.holder.drive).setVisibility(View.GONE);
      SettingsGoogleDrive.getStatusView(this.holder.drive).setVisibility(View.GONE);
      SettingsGoogleDrive.getBackupButton(this.holder.drive).setOnClickListener(SettingsGoogleDrive.getBackupClickListener(this.holder.drive));
      SettingsGoogleDrive.refreshViews(this.holder.drive);
   }
}
