/*
 * Waits until the activity's pending choice is released, then resets the backup settings while
 * keeping frequency and network setting. It then gives the drive service the account and backup
 * id, records the picked account and starts the restore service.
 */
package com.quanotor.gdrive;

class RestoreRunnable implements Runnable {
    final InsufficientStorageClickListener listener;

    RestoreRunnable(InsufficientStorageClickListener helpClickListener) {
        this.listener = helpClickListener;
    }

    public void run() {
        // Blocks the running thread until the activity releases it, so every step below waits for
        // that.
        GoogleDriveActivity.getPendingChoice(this.listener.activity).block();
        // Read before the reset and written back after it, so these two settings survive
        // resetBackupSettings.
        int frequency = GoogleDriveService.getBackupFrequency();
        int network = GoogleDriveService.getNetworkSetting();
        GoogleDriveService.resetBackupSettings(this.listener.activity);
        GoogleDriveService.setBackupFrequency(frequency);
        GoogleDriveService.setNetworkSetting(network);
        GoogleDriveActivity.setRestoreState(this.listener.activity, 24);
        // Up to three setAccount calls run in this order: the callback's account name, the
        // listener's account name, then the nested listener's fileId, each only when non-null.
        if (this.listener.callback != null) {
            GoogleDriveActivity.getDriveService(this.listener.activity).setAccount(this.listener.callback.accountName);
        }
        if (this.listener.accountName != null) {
            GoogleDriveActivity.getDriveService(this.listener.activity).setAccount(this.listener.accountName);
        }
        if (this.listener.listener.backupFile != null) {
            GoogleDriveActivity.getDriveService(this.listener.activity).setBackupId(this.listener.listener.backupFile.getId());
        }
        if (this.listener.listener.fileId != null) {
            GoogleDriveActivity.getDriveService(this.listener.activity).setAccount(this.listener.listener.fileId);
        }
        if (this.listener.accountName != null) {
            GoogleDriveActivity.setPickedAccountName(this.listener.activity, this.listener.accountName);
        }
        // Runs last so the service settings above are already in place.
        GoogleDriveActivity.accessStartRestoreService(this.listener.activity);
    }
}
