/*
 * Reads the Drive service and its listener from the connection's settings screen, registers that
 * listener with the service, then calls update with the same listener so it receives the service's
 * current state.
 */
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
    SettingsGoogleDrive.getDriveService(this.stateHolder.settings).addListener(SettingsGoogleDrive.getServiceListener(this.stateHolder.settings));
    SettingsGoogleDrive.getDriveService(this.stateHolder.settings).update(SettingsGoogleDrive.getServiceListener(this.stateHolder.settings));
  }
}
