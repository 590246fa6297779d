/*
 * Registers itself as a sticky subscriber on the default EventBus when built, and forwards each
 * ShareProgress event, delivered on a background thread, to GoogleDriveService.handleBatteryEvent.
 */
package com.quanotor.gdrive;

import com.quanotor.ShareProgress;

final class DriveEventHandler {
  DriveEventHandler() {
    de.greenrobot.event.EventBus.getDefault().registerSticky(this);
  }

  public void onEventBackgroundThread(ShareProgress paramBatteryEvent) {
    GoogleDriveService.handleBatteryEvent();
  }
}
