/*
 * Starts a local conversation backup on click. It logs the backup UI event, then compares the
 * external storage state with two state strings built at class load. It shows dialog 601 or 602
 * and stops when the state does not allow the backup. Otherwise it runs a StoreBackupTask through
 * TaskRunner, passing it the settings screen and a DriveStatusRefreshTask built from this
 * listener.
 */
package com.quanotor.gdrive;

import android.os.Environment;
import android.view.View;

import com.lanvedor.fieldstats.UiUsageType;
import com.quanotor.CallStats;
import com.quanotor.StoreBackupTask;
import com.quanotor.TaskRunner;

import jo.yousef.whatsapp.yo;

class LocalBackupClickListener
implements View.OnClickListener {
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
            int key = 0;
            while (arrayLength > key) {
                char c = charArray[key];
                int mod = key % 5;
                int encodedChar = 0;
                switch (mod) {
                    case 0: {
                        encodedChar = 57;
                        break;
                    }
                    case 1: {
                        encodedChar = 78;
                        break;
                    }
                    case 2: {
                        encodedChar = 22;
                        break;
                    }
                    case 3: {
                        encodedChar = 99;
                        break;
                    }
                    default: {
                        encodedChar = 20;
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

    LocalBackupClickListener(SettingsGoogleDrive settingsGoogleDrive) {
        this.drive = settingsGoogleDrive;
    }

    @Override
    public void onClick(View view) {
        CallStats.logEvent(UiUsageType.BACKUP_CONVERSATIONS);
        String state = Environment.getExternalStorageState();
        // The second string is checked first, and a match shows dialog 601. Any state not equal to
        // the first string then shows 602, so only a state equal to STRINGS[0] reaches the backup.
        if (state.equals(STRINGS[1])) {
            this.drive.showDialog(601);
            return;
        }
        if (!state.equals(STRINGS[0])) {
            this.drive.showDialog(602);
            return;
        }
        DriveStatusRefreshTask task = new DriveStatusRefreshTask(this);
        // TaskRunner receives an empty Void array as the task's arguments.
        TaskRunner.execute(new StoreBackupTask(this.drive, task), new Void[0]);
    }
}
