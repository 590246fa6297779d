/*
 * Handles the three stages of a restore flow for a RegisterName screen. On start it logs, and the
 * first time the Drive new-user setup applies, it saves the current time as the backup timestamp
 * and marks the setup as shown; otherwise it removes dialog 103. On cancel it logs and shows
 * dialog 106. On finish it asks the screen to verify, passing true.
 */
package com.quanotor;

import android.app.Activity;

import com.lanvedor.util.Log;
import com.quanotor.gdrive.GoogleDriveNewUserSetupActivity;

import jo.yousef.whatsapp.yo;

class GoogleDriveSetupListener extends RestoreBackupActivity {
    /**
     * Three decoded log messages, used by index 0 to 2 in the restore callbacks below.
     */
    private static final String[] strings = {decode(""), decode(""), decode("")};

    final RegisterName registerName;

    GoogleDriveSetupListener(RegisterName registerName, Activity activity) {
        super(activity);
        this.registerName = registerName;
    }

    // XOR-decodes the string and passes it through yo.ApplyYou
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 40;
                    break;
                case 1:
                    key = 127;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 111;
                    break;
                default:
                    key = 57;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return yo.ApplyYou(new String(chars).intern());
    }

    public void onRestoreStart() {
        Log.i(strings[0]);
        Log.i(strings[1]);
        // Once the shown flag is set, later starts skip this branch and take the removeDialog
        // path, for as long as the flag stays set.
        if (!RegisterName.isNewUserSetupShown(this.registerName) && GoogleDriveNewUserSetupActivity.shouldShowSetup()) {
            GoogleDriveNewUserSetupActivity.saveBackupTimestamp(System.currentTimeMillis());
            RegisterName.setNewUserSetupShown(this.registerName, true);
            // In this branch dialog 103 is removed only when App.debugFlag is non-zero; either way
            // the method returns here.
            if (App.debugFlag != 0) {
                this.registerName.removeDialog(103);
                return;
            }
            return;
        }
        this.registerName.removeDialog(103);
    }

    public void onRestoreCancel() {
        Log.i(strings[2]);
        this.registerName.showDialog(106);
    }

    public void onRestoreFinish() {
        this.registerName.onVerifyRequested(true);
    }
}
