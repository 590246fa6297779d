package com.quanotor.gdrive;

class RestoreRunnable implements Runnable {
    final InsufficientStorageClickListener listener;

    RestoreRunnable(InsufficientStorageClickListener helpClickListener) {
        this.listener = helpClickListener;
    }

    public void run() {
        GoogleDriveActivity.getPendingChoice(this.listener.activity).block();
        GoogleDriveService.resetBackupSettings(this.listener.context);
        GoogleDriveService.setBackupFrequency(this.listener.backupFrequency);
        GoogleDriveService.setNetworkSetting(this.listener.backupNetwork);
        GoogleDriveActivity.setRestoreState(this.listener.activity, 24);
        if (this.listener.selectedAccount != null) {
            GoogleDriveActivity.getDriveService(this.listener.activity).setAccount(this.listener.selectedAccount);
        }
        if (this.listener.accountName != null) {
            GoogleDriveActivity.getDriveService(this.listener.activity).setAccount(this.listener.accountName);
        }
        if (this.listener.backupInfo.backupId != null) {
            GoogleDriveActivity.getDriveService(this.listener.activity).setBackupId(this.listener.backupInfo.backupId);
        }
        if (this.listener.backupInfo.backupAccount != null) {
            GoogleDriveActivity.getDriveService(this.listener.activity).setAccount(this.listener.backupInfo.backupAccount);
        }
        if (this.listener.accountName != null) {
            GoogleDriveActivity.setPickedAccountName(this.listener.activity, this.listener.accountName);
        }
        GoogleDriveActivity.accessStartRestoreService(this.listener.activity);
    }
}
