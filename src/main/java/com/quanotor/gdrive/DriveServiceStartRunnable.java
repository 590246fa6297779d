/*
 * Runnable body for DriveConnectClickListener that only calls the static
 * GoogleDriveService.triggerSync.
 */
package com.quanotor.gdrive;

class DriveServiceStartRunnable implements Runnable {
   final DriveConnectClickListener owner;

   DriveServiceStartRunnable(DriveConnectClickListener owner) {
      this.owner = owner;
   }

   public void run() {
      GoogleDriveService.triggerSync();
   }
}
