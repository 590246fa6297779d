/*
 * Hides the Drive backup error view (visibility 8, View.GONE) on the activity reached through the
 * two accountRef links, unless that activity is already gone.
 */
package com.quanotor.gdrive;

import com.quanotor.R;

class HideBackupErrorRunnable
  implements Runnable
{
  final AccountSetupTask accountRef;
  
  HideBackupErrorRunnable(AccountSetupTask paramAccountSetupTask)
  {
    this.accountRef = paramAccountSetupTask;
  }
  
  @Override
  public void run()
  {
    if (!GoogleDriveUtils.isActivityGone(this.accountRef.accountRef.activity)) {
      this.accountRef.accountRef.activity.findViewById(R.id.google_drive_backup_error_info_view).setVisibility(8);
    }
  }
}
