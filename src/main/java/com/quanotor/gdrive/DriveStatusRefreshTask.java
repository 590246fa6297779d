package com.quanotor.gdrive;

class DriveStatusRefreshTask implements Runnable {
   final LocalBackupClickListener holder;

   DriveStatusRefreshTask(LocalBackupClickListener backupclicklistener) {
      this.holder = backupclicklistener;
   }

   public void run() {
      SettingsGoogleDrive.refreshViews(this.holder.drive);
      if(SettingsGoogleDrive.getBackupPrefs(this.holder.drive).getBackupState() == 16 || SettingsGoogleDrive.getBackupPrefs(this.holder.drive).getBackupState() == 14) {
         SettingsGoogleDrive.getBackupPrefs(this.holder.drive).setBackupState(10);
      }

      if(GoogleDriveService.getStatus() != 0) {
         SettingsGoogleDrive.updateProgress(this.holder.drive);
      }

   }
}
