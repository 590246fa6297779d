/*
 * Asks the settings screen held by the account click listener to fetch an auth token for the given
 * account text.
 */
package com.quanotor.gdrive;

class SetAccountRunnable
implements Runnable {
    final DriveAccountClickListener holder;
    final String text;

    SetAccountRunnable(DriveAccountClickListener driveAccountClickListener, String text) {
        this.holder = driveAccountClickListener;
        this.text = text;
    }

    @Override
    public void run() {
        SettingsGoogleDrive.fetchAuthToken(this.holder.settings, this.text);
    }

}
