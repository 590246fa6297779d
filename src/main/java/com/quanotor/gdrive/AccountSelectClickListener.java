/*
 * Handles a click on an account entry by handing an AccountSetupRunnable built from this listener
 * to TaskExecutor, rather than running that work inside the click callback.
 */
package com.quanotor.gdrive;

import android.view.View;

import com.lanvedor.util.TaskExecutor;

class AccountSelectClickListener
implements View.OnClickListener {
    final String accountName;
    final SettingsGoogleDrive drive;

    AccountSelectClickListener(SettingsGoogleDrive settingsGoogleDrive, String accountName) {
        this.drive = settingsGoogleDrive;
        this.accountName = accountName;
    }

    @Override
    public void onClick(View view) {
        TaskExecutor.execute(new AccountSetupRunnable(this));
    }
}
