package com.quanotor.gdrive;

class AccountNameRunnable implements Runnable {
   final SettingsDriveClickListener owner;

   AccountNameRunnable(SettingsDriveClickListener owner) {
      this.owner = owner;
   }

   public void run() {
      String accountName = GoogleDriveService.getAccountName();
      SettingsGoogleDrive.setAccountName(this.owner.settings, accountName);
   }
}
