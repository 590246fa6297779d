/*
 * Responds to a click by handing TaskExecutor an AccountNameRunnable that is built around this
 * listener.
 */
package com.quanotor.gdrive;

import android.view.View;

import com.lanvedor.util.TaskExecutor;

class SettingsDriveClickListener implements View.OnClickListener {

    final SettingsGoogleDrive settings;

    SettingsDriveClickListener(SettingsGoogleDrive settings) {
        this.settings = settings;
    }

    @Override
    public void onClick(View view) {
        TaskExecutor.execute(new AccountNameRunnable(this));
    }
}
