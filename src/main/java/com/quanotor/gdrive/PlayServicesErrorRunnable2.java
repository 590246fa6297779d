/*
 * Shows the Google Play services error dialog for the activity held by a GoogleTokenTask, or logs
 * an error when no dialog is shown. run asks GooglePlayServicesUtil for the current availability
 * code. It passes that code to GoogleDriveUtils.createErrorDialog together with a
 * DriveCancelListener wrapping this runnable.
 */
package com.quanotor.gdrive;

import android.app.Dialog;

import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class PlayServicesErrorRunnable2 implements Runnable {
    /**
     * Built once at class load by XORing each char with a key that cycles every five positions,
     * then passed through yo.ApplyYou.
     */
    private static final String LOG_MESSAGE;
    final GoogleTokenTask holder;

    // Decodes the obfuscated log message
    static {
        char[] chars = ""
                .toCharArray();
        int length = chars.length;
        for (int pos = 0; length > pos; pos++) {
            char c = chars[pos];
            int key;
            switch (pos % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 46;
                    break;
                case 3:
                    key = 87;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[pos] = (char) (key ^ c);
        }
        LOG_MESSAGE = yo.ApplyYou(new String(chars).intern());
    }

    PlayServicesErrorRunnable2(GoogleTokenTask activityHolder) {
        this.holder = activityHolder;
    }

    public final void run() {
        // The request code 0 and the final true are passed as they stand.
        Dialog createErrorDialog = GoogleDriveUtils.createErrorDialog(GooglePlayServicesUtil.isGooglePlayServicesAvailable(this.holder.settings), this.holder.settings, 0, new DriveCancelListener(this), true);
        if (createErrorDialog != null) {
            // A finishing activity gets neither the dialog nor the log line.
            if (this.holder.settings.isFinishing()) {
                return;
            }
            createErrorDialog.show();
            // With controlFlag 0 a shown dialog ends the run; any other value falls through to the
            // log line, and so does a null dialog.
            if (GoogleDriveService.controlFlag == 0) {
                return;
            }
        }
        Log.e(LOG_MESSAGE);
    }
}
