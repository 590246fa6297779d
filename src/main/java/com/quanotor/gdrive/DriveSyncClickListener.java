package com.quanotor.gdrive;

import android.view.View;

class DriveSyncClickListener implements View.OnClickListener {
   final SettingsHolder holder;

   DriveSyncClickListener(SettingsHolder settingsholder) {
      this.holder = settingsholder;
   }

   public void onClick(View view) {
      SettingsGoogleDrive.getBackupPrefs(this.holder.settings).getTransferStatus().reset();
      GoogleDriveService.triggerSync();
   }
}
