/*
 * Reopens account selection by calling chooseAccount() on the settings screen, whichever view was
 * clicked.
 */
package com.quanotor.gdrive;

import android.view.View;

class SettingsRefreshClickListener
implements View.OnClickListener {
    final SettingsGoogleDrive drive;

    SettingsRefreshClickListener(SettingsGoogleDrive settingsGoogleDrive) {
        this.drive = settingsGoogleDrive;
    }

    @Override
    public void onClick(View view) {
        this.drive.chooseAccount();
    }
}
