package com.quanotor.gdrive;

/** Shows a restore error on the Drive settings screen. */
class BackupStateRunnable implements Runnable {
    final DriveProgressListener holder;
    final int state;

    BackupStateRunnable(DriveProgressListener holder, int state) {
        this.holder = holder;
        this.state = state;
    }

    @Override
    public void run() {
        if (this.state != 10) {
            SettingsGoogleDrive.showRestoreError(this.holder.drive, this.state);
        }
    }
}
