/*
 * Puts the Drive settings screen into its in-progress layout on the UI thread. It hides the
 * backup-now button and shows an indeterminate progress bar and the info text. The cancel and
 * resume buttons appear only for listeners that are not null, and each given listener becomes that
 * button's click handler, so a null one clears any earlier handler.
 */
package com.quanotor.gdrive;

import android.view.View;

class ShowButtonsTask implements Runnable {
  final View.OnClickListener leftClickListener;
  final View.OnClickListener rightClickListener;
  final DriveProgressListener settingsHolder;

  ShowButtonsTask(DriveProgressListener paramSettingsProgressListener, View.OnClickListener paramOnClickListener1, View.OnClickListener paramOnClickListener2) {
    settingsHolder = paramSettingsProgressListener;
    leftClickListener = paramOnClickListener1;
    rightClickListener = paramOnClickListener2;
  }

  @Override
  public void run() {
    int i = GoogleDriveService.flowFlag;
    // Visibility values 8 and 0 are View.GONE and View.VISIBLE.
    SettingsGoogleDrive.getBackupNowButton(settingsHolder.drive).setVisibility(8);
    SettingsGoogleDrive.getProgressBar(settingsHolder.drive).setVisibility(0);
    SettingsGoogleDrive.getProgressBar(settingsHolder.drive).setIndeterminate(true);
    // Installed before the null check, so a null listener also removes the old handler.
    SettingsGoogleDrive.getCancelDownloadButton(settingsHolder.drive).setOnClickListener(leftClickListener);
    if (leftClickListener != null) {
      SettingsGoogleDrive.getCancelDownloadButton(settingsHolder.drive).setVisibility(0);
      // With flowFlag nonzero, the button is hidden right after being shown. The same holds for
      // the resume button below.
      if (i != 0)
        SettingsGoogleDrive.getCancelDownloadButton(settingsHolder.drive).setVisibility(8);
    } else {
      SettingsGoogleDrive.getCancelDownloadButton(settingsHolder.drive).setVisibility(8);
    }
    if (rightClickListener != null) {
      SettingsGoogleDrive.getResumeDownloadButton(settingsHolder.drive).setVisibility(0);
      if (i != 0)
        SettingsGoogleDrive.getResumeDownloadButton(settingsHolder.drive).setVisibility(8);
    } else {
      SettingsGoogleDrive.getResumeDownloadButton(settingsHolder.drive).setVisibility(8);
    }
    // Set after its visibility, unlike the cancel button. The order does not change the end state.
    SettingsGoogleDrive.getResumeDownloadButton(settingsHolder.drive).setOnClickListener(this.rightClickListener);
    SettingsGoogleDrive.getBackupNowInfo(settingsHolder.drive).setVisibility(0);
  }
}
