/*
 * Writes the given text into the settings screen's account-name summary view, then asks that
 * screen to refresh its backup information.
 */
package com.quanotor.gdrive;

class AccountTextUpdateRunnable
implements Runnable {
    final SettingsGoogleDrive drive;
    final String text;

    AccountTextUpdateRunnable(SettingsGoogleDrive settingsGoogleDrive, String text) {
        this.drive = settingsGoogleDrive;
        this.text = text;
    }

    @Override
    public void run() {
        SettingsGoogleDrive.getAccountNameSummary(this.drive).setText(this.text);
        SettingsGoogleDrive.refreshBackupInfo(this.drive);
    }
}
