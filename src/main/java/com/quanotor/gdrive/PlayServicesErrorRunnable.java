/*
 * Shows the Google Play services error dialog for a DriveTokenTask's activity and may write an
 * error log line. The availability code from GooglePlayServicesUtil picks the dialog, and a
 * BackupCancelListener is attached for cancellation.
 */
package com.quanotor.gdrive;

import android.app.Dialog;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class PlayServicesErrorRunnable implements Runnable {

    private static final String logMessage;

    final DriveTokenTask host;

    static {
        final char[] chars = "".toCharArray();
        final int length = chars.length;
        for (int i = 0; length > i; i++) {
            final char ch = chars[i];
            int hash;
            switch (i % 5) {
                case 0:
                    hash = 78;
                    break;

                case 1:
                    hash = 127;
                    break;

                case 2:
                    hash = 55;
                    break;

                case 3:
                    hash = 99;
                    break;

                default:
                    hash = 119;
                    break;
            }
            chars[i] = (char) (ch ^ hash);
        }
        logMessage = yo.ApplyYou(new String(chars).intern());

    }

    PlayServicesErrorRunnable(final DriveTokenTask googleDriveTokenTask) {
        host = googleDriveTokenTask;
    }

    @Override
    public void run() {
        // If createErrorDialog returns null, nothing is shown and only the log line is written.
        final Dialog dialog = GoogleDriveUtils.createErrorDialog(GooglePlayServicesUtil.isGooglePlayServicesAvailable(host.activity), host.activity, 0, new BackupCancelListener(this), true);
        if (dialog != null) {
            // If the activity is gone, the method returns without showing the dialog and without
            // logging.
            if (GoogleDriveUtils.isActivityGone(host.activity)) {
                return;
            }
            dialog.show();
            // Once a dialog is shown, the log line is written only when controlFlag is nonzero.
            if (GoogleDriveService.controlFlag == 0) {
                return;
            }
        }
        Log.e(PlayServicesErrorRunnable.logMessage);
    }
}
