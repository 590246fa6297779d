/*
 * Click handler that asks the Google Drive settings screen it was built with to let the user
 * choose an account.
 */
package com.quanotor.gdrive;

import android.view.View;

class SettingsClickListener implements View.OnClickListener {
   final SettingsGoogleDrive settings;

   SettingsClickListener(SettingsGoogleDrive settingsgoogledrive) {
      this.settings = settingsgoogledrive;
   }

   public void onClick(View view) {
      this.settings.chooseAccount();
   }
}
