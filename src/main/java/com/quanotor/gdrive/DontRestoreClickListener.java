/*
 * Opens a PromptDialogFragment when clicked, asking the user to confirm not restoring. onClick
 * fills an argument Bundle under five key strings that the static initializer builds at class
 * load, with text from the activity's string resources. It then shows the fragment through the
 * activity's support fragment manager.
 */
package com.quanotor.gdrive;

import android.os.Bundle;
import android.view.View;

import com.quanotor.R;

import jo.yousef.whatsapp.yo;

class DontRestoreClickListener implements View.OnClickListener {
    /**
     * Five bundle keys in slots 0 to 4, filled in that order by the static block and read only in
     * onClick.
     */
    private static final String[] KEYS;
    /**
     * Activity whose resources supply the dialog text and whose fragment manager shows it.
     */
    final GoogleDriveActivity activity;

    // Decodes the obfuscated bundle keys
    static {
        String[] strings = new String[5];
        String encoded = "";
        int step = -1;
        String[] result = strings;
        int index = 0;
        // One entry per pass: step -1 fills slot 0, steps 0 to 2 fill slots 1 to 3, and step 3
        // fills slot 4 and ends the loop. Each pass first XORs the text char by char with a key
        // that cycles every five positions (position 6 uses the key of position 1, which is 3),
        // then passes the interned result through yo.ApplyYou.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 117;
                        break;
                    case 1:
                        key = 3;
                        break;
                    case 2:
                        key = 8;
                        break;
                    case 3:
                        key = 19;
                        break;
                    default:
                        key = 39;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = yo.ApplyYou(new String(chars).intern());
            switch (step) {
                case 0:
                    strings[index] = decoded;
                    encoded = "";
                    index = 2;
                    strings = result;
                    step = 1;
                    continue;
                case 1:
                    strings[index] = decoded;
                    encoded = "";
                    index = 3;
                    strings = result;
                    step = 2;
                    continue;
                case 2:
                    strings[index] = decoded;
                    index = 4;
                    strings = result;
                    encoded = "";
                    step = 3;
                    continue;
                case 3:
                    strings[index] = decoded;
                    break;
                default:
                    strings[index] = decoded;
                    encoded = "";
                    index = 1;
                    strings = result;
                    step = 0;
                    continue;
            }
            break;
        }
        KEYS = result;
    }

    DontRestoreClickListener(GoogleDriveActivity googleDriveActivity) {
        this.activity = googleDriveActivity;
    }

    /**
     * A new fragment and Bundle are made on each click, and the arguments are set before show so
     * the fragment has them when it is created.
     */
    public void onClick(View view) {
        GoogleDriveActivity googleDriveActivity = this.activity;
        PromptDialogFragment promptDialogFragment = new PromptDialogFragment();
        Bundle bundle = new Bundle();
        // The int 11 and the boolean true are passed as they stand; any reader of these arguments
        // needs the same key strings in KEYS to find them.
        bundle.putInt(KEYS[0], 11);
        bundle.putString(KEYS[3], googleDriveActivity.getString(R.string.dont_restore_message));
        bundle.putBoolean(KEYS[1], true);
        // The dont-restore button text and the cancel text go under separate keys, slots 4 and 2,
        // and the message goes under slot 3.
        bundle.putString(KEYS[4], googleDriveActivity.getString(R.string.gdrive_dont_restore_btn_text));
        bundle.putString(KEYS[2], googleDriveActivity.getString(R.string.cancel));
        promptDialogFragment.setArguments(bundle);
        // A null tag means the fragment can't be looked up by tag later.
        promptDialogFragment.show(googleDriveActivity.getSupportFragmentManager(), (String) null);
    }
}
