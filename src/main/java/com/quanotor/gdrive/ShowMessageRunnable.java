/*
 * Calls the activity's authorize-account routine with the stored string and 5 as its third
 * argument, and ignores the boolean it returns.
 */
package com.quanotor.gdrive;

class ShowMessageRunnable
implements Runnable {
    final String message;
    final GoogleDriveActivity activity;

    ShowMessageRunnable(GoogleDriveActivity googleDriveActivity, String message) {
        this.activity = googleDriveActivity;
        this.message = message;
    }

    @Override
    public void run() {
        GoogleDriveActivity.accessAuthorizeAccount(this.activity, this.message, 5);
    }

}
