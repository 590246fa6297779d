/*
 * Refreshes backup info on the listener's Drive settings screen and moves the Drive service from
 * state 16 or 14 back to 10. It starts a backup at once whenever the service's static status is
 * nonzero.
 */
package com.quanotor.gdrive;

class DriveStatusRefreshTask implements Runnable {
   final LocalBackupClickListener holder;

   DriveStatusRefreshTask(LocalBackupClickListener backupclicklistener) {
      this.holder = backupclicklistener;
   }

   public void run() {
      SettingsGoogleDrive.refreshBackupInfo(this.holder.drive);
      if(SettingsGoogleDrive.getDriveService(this.holder.drive).getState() == 16 || SettingsGoogleDrive.getDriveService(this.holder.drive).getState() == 14) {
         SettingsGoogleDrive.getDriveService(this.holder.drive).setState(10);
      }

      if(GoogleDriveService.getStatus() != 0) {
         SettingsGoogleDrive.startBackupNow(this.holder.drive);
      }

   }
}
