/*
 * Reads two long values from a bundle, under two keys built at class load, and passes them in that
 * order to the activity's showBackupSize routine.
 */
package com.quanotor.gdrive;

import android.os.Bundle;

import jo.yousef.whatsapp.yo;

class GoogleDriveRestoreRangeRunnable
implements Runnable {
    private static final String[] STRINGS;
    final GoogleDriveActivity activity;
    final Bundle bundle;

    static {
        String[] stringArray = new String[2];
        String encodedData = "";
        int index = -1;
        String[] decodedString = stringArray;
        String[] store = stringArray;
        while (true) {
            char[] charArray = encodedData.toCharArray();
            int arrayLength = charArray.length;
            int key = 0;
            while (arrayLength > key) {
                char c = charArray[key];
                int mod = key % 5;
                int encodedChar = 0;
                switch (mod) {
                    case 0: {
                        encodedChar = 40;
                        break;
                    }
                    case 1: {
                        encodedChar = 61;
                        break;
                    }
                    case 2: {
                        encodedChar = 80;
                        break;
                    }
                    case 3: {
                        encodedChar = 81;
                        break;
                    }
                    default: {
                        encodedChar = 53;
                    }
                }
                int decodedChar = encodedChar ^ c;
                charArray[key] = (char)decodedChar;
                ++key;
            }
            String decodedString2 = new String(charArray).intern();
            decodedString2 = yo.ApplyYou(decodedString2);
            switch (index) {
                case -1: {
                    decodedString[0] = decodedString2;
                    index = 0;
                    decodedString = store;
                    encodedData = "";
                    continue;
                }
                case 0: {
                    store[1] = decodedString2;
                    break;
                }
            }
            break;
        }
        STRINGS = store;
    }

    GoogleDriveRestoreRangeRunnable(GoogleDriveActivity googleDriveActivity, Bundle bundle) {
        this.activity = googleDriveActivity;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // getLong returns -1 for a key the bundle lacks, so the callee receives -1 rather than 0
        // for any missing value.
        GoogleDriveActivity.accessShowBackupSize(this.activity, this.bundle.getLong(STRINGS[0], -1L), this.bundle.getLong(STRINGS[1], -1L));
    }

}
