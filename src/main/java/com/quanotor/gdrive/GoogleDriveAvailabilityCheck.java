/*
 * Availability check whose answer is GoogleDriveService.isBackupRunning(), read fresh on every
 * call.
 */
package com.quanotor.gdrive;

class GoogleDriveAvailabilityCheck
extends AvailabilityCheck {
    final GoogleDriveActivity activity;

    GoogleDriveAvailabilityCheck(GoogleDriveActivity googleDriveActivity) {
        this.activity = googleDriveActivity;
    }

    @Override
    public boolean isAvailable() {
        return GoogleDriveService.isBackupRunning();
    }
}
