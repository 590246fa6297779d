package com.quanotor.gdrive;

import android.accounts.Account;
import android.os.Bundle;

import com.quanotor.TaskRunner;

/**
 * After the restore screen was recreated with a backup found: the Drive connection and the file index of that
 * backup are not kept in the saved state, so the backup of the chosen account is looked up again.
 */
class RestoreStateRunnable implements Runnable {
    final GoogleDriveActivity activity;

    RestoreStateRunnable(GoogleDriveActivity activity, Bundle savedState) {
        this.activity = activity;
    }

    @Override
    public void run() {
        String accountName = GoogleDriveService.getAccountName();
        if (accountName != null && GoogleDriveActivity.accessAuthorizeAccount(this.activity, accountName, 1)) {
            TaskRunner.execute(new FindBackupTask(this.activity, new Account[] { new Account(accountName, "com.google") }), new Object[0]);
        }
    }
}
