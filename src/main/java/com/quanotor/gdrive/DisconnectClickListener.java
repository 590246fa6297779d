package com.quanotor.gdrive;

import android.view.View;

class DisconnectClickListener implements android.view.View.OnClickListener
{

    final DriveProgressListener holder;

    DisconnectClickListener(final DriveProgressListener driveProgressListener)
    {
        holder = driveProgressListener;
    }

    @Override
    public void onClick(final View view) {
        SettingsGoogleDrive.getApp(holder.drive).getNotifier().cancel();
        GoogleDriveService.clearState();
        SettingsGoogleDrive.getBannerView(holder.drive).setVisibility(8);
    }
}
