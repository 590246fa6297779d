/*
 * Blocks on the activity's pending-choice object, then checks the drive service state. If the
 * state is 11 or 12, it resets the state to 10 and starts the restore service; any other state
 * leaves things unchanged.
 */
package com.quanotor.gdrive;

class RestoreCompletionRunnable
implements Runnable {
    final GoogleDriveActivity activity;

    RestoreCompletionRunnable(GoogleDriveActivity googleDriveActivity) {
        this.activity = googleDriveActivity;
    }

    @Override
    public void run() {
        GoogleDriveActivity.getPendingChoice(this.activity).block();
        if (GoogleDriveActivity.getDriveService(this.activity).getState() == 11 || GoogleDriveActivity.getDriveService(this.activity).getState() == 12) {
            GoogleDriveActivity.getDriveService(this.activity).setState(10);
            GoogleDriveActivity.accessStartRestoreService(this.activity);
        }
    }

}
