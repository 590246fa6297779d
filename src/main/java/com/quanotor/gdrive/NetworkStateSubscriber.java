/*
 * Registers itself on the default EventBus in its constructor and, for each NetworkState event
 * delivered on the main thread, rechecks the pending message on the Drive settings screen. Only
 * when App.getNetworkType() returns 0 or 2 does it compare the backup-now info text with the
 * pending-on-wifi strings. It calls host.onIncoming(0, 0) for the two backup messages and
 * host.onUploaded(0, 0) for the restore message.
 */
package com.quanotor.gdrive;

import com.quanotor.App;
import com.quanotor.NetworkState;
import com.quanotor.R;

class NetworkStateSubscriber
{
  final DriveProgressListener host;
  
  NetworkStateSubscriber(DriveProgressListener paramDriveProgressListener)
  {
    this.host = paramDriveProgressListener;
    // Because registration happens in the constructor, events can arrive as soon as the object
    // exists.
    de.greenrobot.event.EventBus.getDefault().register(this);
  }
  
  public void onEventMainThread(NetworkState paramConnectionChangedEvent)
  {
    int flag = GoogleDriveService.flowFlag;
    String noDataMessage = this.host.drive.getString(R.string.settings_gdrive_backup_pending_on_wifi_message_no_data_connection_available);
    String cellularMessage = this.host.drive.getString(R.string.settings_gdrive_backup_pending_on_wifi_message_cellular_connection_available);
    String restorePendingMessage = this.host.drive.getString(R.string.settings_gdrive_restore_pending_on_wifi_not_available_message);
    if ((App.getNetworkType() == 0) || (App.getNetworkType() == 2))
    {
      if (SettingsGoogleDrive.getBackupNowInfo(this.host.drive).getText().equals(noDataMessage))
      {
        this.host.onIncoming(0L, 0L);
        // With flowFlag zero the first matching text returns; otherwise the later comparisons also
        // run.
        if (flag == 0) {
          return;
        }
      }
      if (SettingsGoogleDrive.getBackupNowInfo(this.host.drive).getText().equals(cellularMessage))
      {
        this.host.onIncoming(0L, 0L);
        if (flag == 0) {
          return;
        }
      }
      if (SettingsGoogleDrive.getBackupNowInfo(this.host.drive).getText().equals(restorePendingMessage))
      {
        this.host.onUploaded(0L, 0L);
        if (flag == 0) {
          return;
        }
      }
      if (SettingsGoogleDrive.getBackupNowInfo(this.host.drive).getText().equals(restorePendingMessage)) {
        this.host.onUploaded(0L, 0L);
      }
    }
  }
}
