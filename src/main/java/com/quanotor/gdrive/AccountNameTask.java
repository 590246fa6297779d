/*
 * Runnable that, when run, asks SettingsGoogleDrive.fetchAuthToken to get a token for the account
 * name captured at construction.
 */
package com.quanotor.gdrive;

class AccountNameTask implements Runnable {

    final SettingsGoogleDrive drive;

    final String accountName;

    AccountNameTask(final SettingsGoogleDrive googleDriveActivity, final String accountName) {
        drive = googleDriveActivity;
        this.accountName = accountName;
    }

    @Override
    public void run() {
        SettingsGoogleDrive.fetchAuthToken(drive, accountName);
    }
}
