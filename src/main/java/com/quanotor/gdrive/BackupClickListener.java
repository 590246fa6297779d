/*
 * Click handler that, on each tap, hands TaskExecutor a new AccountSetupTask built around this
 * listener, so the task can reach the activity and label stored here.
 */
package com.quanotor.gdrive;

import android.view.View;

import com.lanvedor.util.TaskExecutor;

class BackupClickListener
  implements View.OnClickListener
{
  final GoogleDriveActivity activity;
  final String label;
  
  BackupClickListener(GoogleDriveActivity paramGoogleDriveActivity, String paramString)
  {
    this.activity = paramGoogleDriveActivity;
    this.label = paramString;
  }
  
  @Override
  public void onClick(View paramView)
  {
    TaskExecutor.execute(new AccountSetupTask(this));
  }
}
