package com.quanotor.gdrive;

import android.view.View;

/** Lets a media restore that waits for Wi-Fi go on over the mobile connection. */
class CellularRestoreClickListener implements View.OnClickListener {
    final DriveProgressListener holder;

    CellularRestoreClickListener(DriveProgressListener holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        GoogleDriveService.handleSecondNotificationAction();
    }
}
