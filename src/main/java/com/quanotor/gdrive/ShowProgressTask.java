/*
 * Updates the Drive settings screen during a job. It sets the progress bar when a value is given,
 * replaces the info text, and installs the resume button's listener. The button is shown only for
 * a non-null listener and hidden otherwise.
 */
package com.quanotor.gdrive;

import android.view.View;

class ShowProgressTask implements Runnable {
  final View.OnClickListener buttonListener;
  final int progress;
  final DriveProgressListener settingsHolder;
  final String statusMessage;

  ShowProgressTask(DriveProgressListener paramSettingsProgressListener, int paramInt, String paramString, View.OnClickListener paramOnClickListener) {
    settingsHolder = paramSettingsProgressListener;
    progress = paramInt;
    statusMessage = paramString;
    buttonListener = paramOnClickListener;
  }

  @Override
  public void run() {
    // A negative value leaves the bar as it is. For example, -1 changes only the text and the
    // button.
    if (progress >= 0) {
      SettingsGoogleDrive.getProgressBar(settingsHolder.drive).setProgress(progress);
    }
    SettingsGoogleDrive.getBackupNowInfo(settingsHolder.drive).setText(statusMessage);
    SettingsGoogleDrive.getResumeDownloadButton(settingsHolder.drive).setOnClickListener(buttonListener);
    if (buttonListener != null) {
      SettingsGoogleDrive.getResumeDownloadButton(settingsHolder.drive).setVisibility(0);
      // With flowFlag zero the button stays visible. Otherwise control falls through and hides it
      // again.
      if (GoogleDriveService.flowFlag == 0)
        return;
    }
    SettingsGoogleDrive.getResumeDownloadButton(settingsHolder.drive).setVisibility(8);
  }
}
