package com.quanotor.gdrive;

import android.view.View;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

// Shows the backup button, hides the other Drive views and refreshes the screen.
class ShowDriveSettingsTask implements Runnable {
   private static final String TAG = yo.ApplyYou("".intern());
   final SettingsHolder holder;

   ShowDriveSettingsTask(SettingsHolder settingsholder) {
      this.holder = settingsholder;
   }

   public void run() {
      Log.i(TAG);
      SettingsGoogleDrive.getBackupButton(this.holder.settings).setVisibility(View.VISIBLE);
      SettingsGoogleDrive.getProgressView(this.holder.settings).setVisibility(View.GONE);
      SettingsGoogleDrive.getProgressInfoView(this.holder.settings).setVisibility(View.GONE);
      SettingsGoogleDrive.getCancelButton(this.holder.settings).setVisibility(View.GONE);
      SettingsGoogleDrive.getStatusView(this.holder.settings).setVisibility(View.GONE);
      SettingsGoogleDrive.getBackupButton(this.holder.settings).setOnClickListener(SettingsGoogleDrive.getBackupClickListener(this.holder.settings));
      SettingsGoogleDrive.refreshViews(this.holder.settings);
   }
}
