package com.quanotor.gdrive;

import android.accounts.Account;

import com.quanotor.TaskRunner;

/** After the user picked a Google account: gets access to its Drive, keeps it and looks for its backups. */
class AccountPickedRunnable implements Runnable {
    final GoogleDriveActivity activity;
    final String accountName;

    AccountPickedRunnable(GoogleDriveActivity activity, String accountName) {
        this.activity = activity;
        this.accountName = accountName;
    }

    @Override
    public void run() {
        if (!GoogleDriveActivity.accessAuthorizeAccount(this.activity, this.accountName, 1)) {
            return;
        }
        GoogleDriveService.setAccountName(this.accountName);
        TaskRunner.execute(new FindBackupTask(this.activity, new Account[] { new Account(this.accountName, "com.google") }), new Object[0]);
    }
}
