/*
 * Logs an info line made of a fixed prefix and GoogleDriveUtils' message for the stored state
 * code. It then shows that state as a backup error on the settings screen held by the progress
 * listener.
 */
package com.quanotor.gdrive;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class ReportStateRunnable
implements Runnable {
    final int state;
    final DriveProgressListener holder;
    private static final String STRINGS;

    static {
        String encodedData = "";
        char[] charArray = encodedData.toCharArray();
        int key = charArray.length;
        int i = 0;
        while (key > i) {
            char c = charArray[i];
            int mod = i % 5;
            int encoded = 0;
            switch (mod) {
                case 0: {
                    encoded = 120;
                    break;
                }
                case 1: {
                    encoded = 12;
                    break;
                }
                case 2: {
                    encoded = 117;
                    break;
                }
                case 3: {
                    encoded = 63;
                    break;
                }
                default: {
                    encoded = 99;
                }
            }
            int key2 = encoded ^ c;
            charArray[i] = (char)key2;
            ++i;
        }
        String decoded = yo.ApplyYou(new String(charArray).intern());
        STRINGS = decoded;
    }

    ReportStateRunnable(DriveProgressListener driveProgressListener, int state) {
        this.holder = driveProgressListener;
        this.state = state;
    }

    @Override
    public void run() {
        Log.i(STRINGS + GoogleDriveUtils.getErrorMessage(this.state));
        SettingsGoogleDrive.showBackupError(this.holder.drive, this.state);
    }
}
