/*
 * Reads the current account name from GoogleDriveService and passes it, with the owning listener's
 * settings screen, to SettingsGoogleDrive.fetchAuthToken.
 */
package com.quanotor.gdrive;

class AccountNameRunnable implements Runnable {
   final SettingsDriveClickListener owner;

   AccountNameRunnable(SettingsDriveClickListener owner) {
      this.owner = owner;
   }

   public void run() {
      String accountName = GoogleDriveService.getAccountName();
      SettingsGoogleDrive.fetchAuthToken(this.owner.settings, accountName);
   }
}
