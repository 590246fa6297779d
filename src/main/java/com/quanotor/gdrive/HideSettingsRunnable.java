/*
 * Logs a fixed message, then hides the progress bar, the backup info and the cancel-download
 * button of the SettingsGoogleDrive screen that its DriveProgressListener refers to. It changes
 * views, so it has to run on the UI thread.
 */
package com.quanotor.gdrive;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class HideSettingsRunnable implements Runnable {
    /**
     * Built once at class load: each char is XORed with a key that cycles every five positions,
     * and the interned result is passed through yo.ApplyYou.
     */
    private static final String LOG_MESSAGE;
    final DriveProgressListener listener;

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
                    key = 74;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[pos] = (char) (key ^ c);
        }
        LOG_MESSAGE = yo.ApplyYou(new String(chars).intern());
    }

    HideSettingsRunnable(DriveProgressListener driveProgressListener) {
        this.listener = driveProgressListener;
    }

    public void run() {
        Log.i(LOG_MESSAGE);
        // 8 is View.GONE, so these views stop taking layout space as well as being hidden.
        SettingsGoogleDrive.getProgressBar(this.listener.drive).setVisibility(8);
        SettingsGoogleDrive.getProgressBar(this.listener.drive).setVisibility(8);
        SettingsGoogleDrive.getBackupNowInfo(this.listener.drive).setVisibility(8);
        SettingsGoogleDrive.getCancelDownloadButton(this.listener.drive).setVisibility(8);
        SettingsGoogleDrive.getBackupNowInfo(this.listener.drive).setVisibility(8);
    }
}
