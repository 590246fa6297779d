package com.quanotor.gdrive;

class ActivityRetryRunnable
implements Runnable {
    final RetryClickListener source;

    ActivityRetryRunnable(RetryClickListener retryClickListener) {
        this.source = retryClickListener;
    }

    @Override
    public void run() {
        if (GoogleDriveActivity.downloadBackupFor(this.source.activity, this.source.accountName, 1)) {
            GoogleDriveActivity.startRestoreServiceFor(this.source.activity);
        }
    }

}
