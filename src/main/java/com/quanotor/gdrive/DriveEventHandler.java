package com.quanotor.gdrive;

import com.quanotor.BatteryEvent;

final class DriveEventHandler {
  DriveEventHandler() {
    de.greenrobot.event.EventBus.getDefault().registerSticky(this);
  }

  public void onEventBackgroundThread(BatteryEvent paramBatteryEvent) {
    GoogleDriveService.handleBatteryEvent();
  }
}
