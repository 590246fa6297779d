/*
 * Retries account authorization for the retry listener's activity and account name, passing 1 as
 * the third argument, and starts the restore service only when that call returns true.
 */
package com.quanotor.gdrive;

class ActivityRetryRunnable
implements Runnable {
    final RetryClickListener source;

    ActivityRetryRunnable(RetryClickListener retryClickListener) {
        this.source = retryClickListener;
    }

    @Override
    public void run() {
        if (GoogleDriveActivity.accessAuthorizeAccount(this.source.activity, this.source.accountName, 1)) {
            GoogleDriveActivity.accessStartRestoreService(this.source.activity);
        }
    }

}
