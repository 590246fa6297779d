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
    SettingsGoogleDrive.getInfoView(settingsHolder.drive).setVisibility(8);
    SettingsGoogleDrive.getProgressBar(settingsHolder.drive).setVisibility(0);
    SettingsGoogleDrive.getProgressBar(settingsHolder.drive).setIndeterminate(true);
    SettingsGoogleDrive.getLeftButton(settingsHolder.drive).setOnClickListener(leftClickListener);
    if (leftClickListener != null) {
      SettingsGoogleDrive.getLeftButton(settingsHolder.drive).setVisibility(0);
      if (i != 0)
        SettingsGoogleDrive.getLeftButton(settingsHolder.drive).setVisibility(8);
    } else {
      SettingsGoogleDrive.getLeftButton(settingsHolder.drive).setVisibility(8);
    }
    if (rightClickListener != null) {
      SettingsGoogleDrive.getRightButton(settingsHolder.drive).setVisibility(0);
      if (i != 0)
        SettingsGoogleDrive.getRightButton(settingsHolder.drive).setVisibility(8);
    } else {
      SettingsGoogleDrive.getRightButton(settingsHolder.drive).setVisibility(8);
    }
    SettingsGoogleDrive.getRightButton(settingsHolder.drive).setOnClickListener(this.rightClickListener);
    SettingsGoogleDrive.getStatusView(settingsHolder.drive).setVisibility(0);
  }
}
