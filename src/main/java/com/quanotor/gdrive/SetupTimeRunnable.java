/*
 * Saves the current wall-clock time in milliseconds as the backup timestamp; the listener it holds
 * is not read in run.
 */
package com.quanotor.gdrive;

class SetupTimeRunnable implements Runnable {
    final SetupButtonClickListener listener;

    SetupTimeRunnable(SetupButtonClickListener setupButtonClickListener) {
        this.listener = setupButtonClickListener;
    }

    public void run() {
        GoogleDriveNewUserSetupActivity.saveBackupTimestamp(System.currentTimeMillis());
    }
}
