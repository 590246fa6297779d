/*
 * On click, queues an ActivityRetryRunnable on TaskExecutor. That runnable reads this listener's
 * activity and account name fields later, so both are set once at construction.
 */
package com.quanotor.gdrive;

import android.view.View;

import com.lanvedor.util.TaskExecutor;

class RetryClickListener
implements View.OnClickListener {
    final GoogleDriveActivity activity;
    final String accountName;

    RetryClickListener(GoogleDriveActivity googleDriveActivity, String accountName) {
        this.activity = googleDriveActivity;
        this.accountName = accountName;
    }

    @Override
    public void onClick(View view) {
        TaskExecutor.execute(new ActivityRetryRunnable(this));
    }

}
