/*
 * Runnable that shows the data-network-not-available message through the activity held by the
 * given DriveTokenTask.
 */
package com.quanotor.gdrive;

import com.quanotor.R;

class NetworkUnavailableRunnable implements Runnable {

    final DriveTokenTask host;

    NetworkUnavailableRunnable(final DriveTokenTask googleDriveTokenTask) {
        host = googleDriveTokenTask;
    }

    @Override
    public void run() {
        host.activity.showMessage(R.string.settings_gdrive_error_data_network_not_available_message);
    }
}
