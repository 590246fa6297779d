/*
 * On click, passes the stored account name to a SetAccountRunnable on TaskExecutor. With no name,
 * it asks the settings screen to choose an account and stops there unless controlFlag is non-zero,
 * in which case the runnable gets null.
 */
package com.quanotor.gdrive;

import android.view.View;

import com.lanvedor.util.TaskExecutor;

class DriveAccountClickListener
  implements View.OnClickListener
{
  final SettingsGoogleDrive settings;

  DriveAccountClickListener(SettingsGoogleDrive paramSettingsGoogleDrive)
  {
    this.settings = paramSettingsGoogleDrive;
  }

  public void onClick(View paramView)
  {
    String str = GoogleDriveService.getAccountName();
    if (str == null)
    {
      this.settings.chooseAccount();
      if (GoogleDriveService.controlFlag == 0)
        return;
    }
    TaskExecutor.execute(new SetAccountRunnable(this, str));
  }
}
