/*
 * On click, opens a PromptDialogFragment through the settings screen's support fragment manager,
 * with no tag. Its argument bundle carries the int 12, the localized cancel-media-restore message
 * and the skip and cancel labels. Each of these sits under a key built at class load.
 */
package com.quanotor.gdrive;

import android.os.Bundle;
import android.view.View;

import com.quanotor.R;

import jo.yousef.whatsapp.yo;

class CancelRestoreClickListener
implements View.OnClickListener {
    final SettingsGoogleDrive drive;
    private static final String[] STRINGS;

    static {
        String[] stringArray = new String[4];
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
                        encodedChar = 83;
                        break;
                    }
                    case 1: {
                        encodedChar = 26;
                        break;
                    }
                    case 2: {
                        encodedChar = 94;
                        break;
                    }
                    case 3: {
                        encodedChar = 105;
                        break;
                    }
                    default: {
                        encodedChar = 44;
                    }
                }
                int decodedChar = encodedChar ^ c;
                charArray[key] = (char)decodedChar;
                ++key;
            }
            String decodedString2 = new String(charArray).intern();
            decodedString2 = yo.ApplyYou(decodedString2);
            // index records which slot was just filled: -1, 0 and 1 prepare the next pass and
            // continue. Case 2 fills the last slot, leaves the switch, and the trailing break ends
            // the loop after exactly four passes.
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
                    index = 1;
                    decodedString = store;
                    encodedData = "";
                    continue;
                }
                case 1: {
                    store[2] = decodedString2;
                    index = 2;
                    decodedString = store;
                    encodedData = "";
                    continue;
                }
                case 2: {
                    store[3] = decodedString2;
                    break;
                }
            }
            break;
        }
        STRINGS = store;
    }

    CancelRestoreClickListener(SettingsGoogleDrive settingsGoogleDrive) {
        this.drive = settingsGoogleDrive;
    }

    @Override
    public void onClick(View view) {
        PromptDialogFragment promptDialogFragment = new PromptDialogFragment();
        Bundle bundle = new Bundle();
        // The keys are used out of fill order: slot 0 holds the int, slot 3 the message, and slots
        // 1 and 2 the skip and cancel labels.
        bundle.putInt(STRINGS[0], 12);
        bundle.putString(STRINGS[3], this.drive.getString(R.string.gdrive_cancel_media_restore_message));
        bundle.putString(STRINGS[1], this.drive.getString(R.string.skip));
        bundle.putString(STRINGS[2], this.drive.getString(R.string.cancel));
        promptDialogFragment.setArguments(bundle);
        promptDialogFragment.show(this.drive.getSupportFragmentManager(), null);
    }

}
