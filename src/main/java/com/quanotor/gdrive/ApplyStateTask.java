package com.quanotor.gdrive;

class ApplyStateTask implements Runnable
{
  final DriveServiceConnection stateHolder;

  ApplyStateTask(DriveServiceConnection paramDriveServiceConnection)
  {
    this.stateHolder = paramDriveServiceConnection;
  }

  @Override
  public void run()
  {
    SettingsGoogleDrive.getDriveService(this.stateHolder.settings).setState(SettingsGoogleDrive.getSavedState(this.stateHolder.settings));
  }
}
