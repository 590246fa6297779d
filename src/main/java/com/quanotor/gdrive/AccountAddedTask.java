package com.quanotor.gdrive;

/** Once the missing Google account is back on the device, the restore screen shows its progress again. */
class AccountAddedTask implements Runnable {
    final AccountSetupTask task;

    AccountAddedTask(AccountSetupTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        GoogleDriveActivity.accessShowDownloadProgress(this.task.accountRef.activity);
    }
}
