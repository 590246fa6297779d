/*
 * Click handler that hides the settings screen's backup error view (8 is View.GONE) and then
 * clears the screen's stored error click listener.
 */
package com.quanotor.gdrive;

import android.view.View;

import com.quanotor.R;

class ErrorDismissListener implements android.view.View.OnClickListener
{

    final SettingsGoogleDrive settings;

    ErrorDismissListener(SettingsGoogleDrive googleDriveActivity)
    {
        settings = googleDriveActivity;
    }

    @Override
    public void onClick(View view)
    {
        settings.findViewById(R.id.google_drive_backup_error_info_view).setVisibility(8);
        SettingsGoogleDrive.setErrorClickListener(settings, null);
    }
}
