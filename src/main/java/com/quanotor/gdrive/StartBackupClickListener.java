/*
 * On click, logs this listener's index together with the free external storage figure from App.
 * Only when that figure is above zero does it reset the backup in GoogleDriveService and set the
 * settings screen's drive service state to 10.
 */
package com.quanotor.gdrive;

import android.view.View;

import com.lanvedor.util.Log;
import com.quanotor.App;

import jo.yousef.whatsapp.yo;

class StartBackupClickListener
implements View.OnClickListener {
    final int index;
    final SettingsGoogleDrive drive;
    private static final String[] STRINGS;

    static {
        String[] stringArray = new String[2];
        int index = -1;
        String encodedData = "";
        String[] decodedString = stringArray;
        String[] store = stringArray;
        while (true) {
            char[] charArray = encodedData.toCharArray();
            int arrayLength = charArray.length;
            int i = 0;
            while (arrayLength > i) {
                char c = charArray[i];
                int mod = i % 5;
                int key = 0;
                switch (mod) {
                    case 0: {
                        key = 91;
                        break;
                    }
                    case 1: {
                        key = 61;
                        break;
                    }
                    case 2: {
                        key = 99;
                        break;
                    }
                    case 3: {
                        key = 104;
                        break;
                    }
                    default: {
                        key = 12;
                    }
                }
                int encoded = key ^ c;
                charArray[i] = (char)encoded;
                ++i;
            }
            String decoded = yo.ApplyYou(new String(charArray).intern());
            switch (index) {
                case -1: {
                    decodedString[0] = decoded;
                    index = 0;
                    decodedString = store;
                    encodedData = "";
                    continue;
                }
                case 0: {
                    store[1] = decoded;
                    break;
                }
            }
            break;
        }
        STRINGS = store;
    }

    StartBackupClickListener(SettingsGoogleDrive settingsGoogleDrive, int index) {
        this.drive = settingsGoogleDrive;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        long available = App.getExternalStorageAvailable();
        // The log line interleaves fragments and values in this order: fragment 0, index, fragment
        // 1, available.
        Log.i(STRINGS[0] + this.index + STRINGS[1] + available);
        // A zero or negative figure skips the reset entirely: with 0 bytes free the state stays as
        // it was, though the log still records it.
        if (available > 0L) {
            GoogleDriveService.resetBackup();
            SettingsGoogleDrive.getDriveService(this.drive).setState(10);
        }
    }

}
