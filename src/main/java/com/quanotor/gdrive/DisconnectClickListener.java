/*
 * Click handler that cancels the drive service's notification, clears GoogleDriveService state and
 * hides the backup error view (8 is View.GONE) on the listener's settings screen.
 */
package com.quanotor.gdrive;

import android.view.View;

import com.quanotor.R;

class DisconnectClickListener implements android.view.View.OnClickListener
{

    final DriveProgressListener holder;

    DisconnectClickListener(final DriveProgressListener driveProgressListener)
    {
        holder = driveProgressListener;
    }

    @Override
    public void onClick(final View view) {
        SettingsGoogleDrive.getDriveService(holder.drive).getNotifier().cancelNotification();
        GoogleDriveService.clearState();
        holder.drive.findViewById(R.id.google_drive_backup_error_info_view).setVisibility(8);
    }
}
