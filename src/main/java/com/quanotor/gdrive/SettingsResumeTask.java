/*
 * Waits for the Drive settings screen to be ready, then decides how to resume. If the service
 * state is 11 or 12, it resets the state to 10. It then either asks an already running
 * GoogleDriveService for a status update or starts the backup service. Any other state just
 * requests a status update.
 */
package com.quanotor.gdrive;

class SettingsResumeTask implements Runnable {
  final SettingsGoogleDrive settingsActivity;

  SettingsResumeTask(SettingsGoogleDrive paramSettingsGoogleDrive) {
    settingsActivity = paramSettingsGoogleDrive;
  }

  @Override
  public void run() {
    int i = GoogleDriveService.flowFlag;
    // block() holds this thread until the screen's ready condition opens, so this task cannot be
    // run on the UI thread.
    SettingsGoogleDrive.getReadyCondition(settingsActivity).block();
    if ((SettingsGoogleDrive.getDriveService(settingsActivity).getState() == 11) || (SettingsGoogleDrive.getDriveService(settingsActivity).getState() == 12)) {
      SettingsGoogleDrive.getDriveService(settingsActivity).setState(10);
      if (GoogleDriveService.isRunning()) {
        GoogleDriveService.requestStatusUpdate();
        if (i == 0) return;
      }
      SettingsGoogleDrive.startBackupService(settingsActivity, false);
      if (i == 0) return;
    }
    GoogleDriveService.requestStatusUpdate();
  }
}
