/*
 * Opens a prompt dialog when a view is clicked, using the activity's don't-restore message, button
 * text and cancel strings. The dialog's argument bundle carries the integer 11, a message, a
 * boolean true, a button label and a cancel label. The keys for these come from a five-element
 * array that the static initializer fills once at class load, so every click reuses the same keys.
 */
package com.quanotor.gdrive;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.quanotor.R;

import jo.yousef.whatsapp.yo;

class DontRestoreClickListener3 implements View.OnClickListener {

    /**
     * Supplies the string resources and the support fragment manager that shows the dialog.
     */
    final GoogleDriveActivity activity;

    DontRestoreClickListener3(GoogleDriveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DialogFragment promptDialogFragment = new PromptDialogFragment();
        Bundle bundle = new Bundle();
        // Keys are used out of array order: slot 2 takes the integer, 1 the message, 3 the flag, 4
        // the button text and 0 the cancel text. Changing the initializer's fill order changes
        // which key each value lands under.
        bundle.putInt(strings[2], 11);
        bundle.putString(strings[1], activity.getString(R.string.dont_restore_message));
        bundle.putBoolean(strings[3], true);
        bundle.putString(strings[4], activity.getString(R.string.gdrive_dont_restore_btn_text));
        bundle.putString(strings[0], activity.getString(R.string.cancel));
        promptDialogFragment.setArguments(bundle);

        // A null tag means the shown fragment cannot later be found by tag.
        promptDialogFragment.show(activity.getSupportFragmentManager(), null);
    }

    /**
     * Set exactly once by the static initializer and only read after that.
     */
    private static final String[] strings;

    // Decodes the obfuscated argument keys.
    static {
        // Runs a small state machine with one pass per slot. Each pass transforms the current
        // string, interns it, passes it through yo.ApplyYou and stores it at slot k; i then picks
        // the next slot. Starting from i = -1, the slots fill in the order 0, 1, 2, 3, 4, and the
        // pass with i == 3 publishes the array and leaves the loop.
        String string = "";
        String[] values = new String[5];
        int i = -1;
        String[] valuesReference = values;
        int k = 0;
        while (true) {
            char[] c = string.toCharArray();
            int max = c.length;
            for (int index = 0; max > index; index++) {
                char ch = c[index];
                int randomNum;
                // The key repeats every five characters, so index 7 uses the same value as index
                // 2, namely 3.
                switch (index % 5) {
                    case 0:
                        randomNum = 59;
                        break;
                    case 1:
                        randomNum = 62;
                        break;
                    case 2:
                        randomNum = 3;
                        break;
                    case 3:
                        randomNum = 126;
                        break;
                    default:
                        randomNum = 109;
                        break;
                }
                c[index] = (char) (ch ^ randomNum);
            }
            String string2 = new String(c).intern();
            string2 = yo.ApplyYou(string2);
            switch (i) {
                case 0:
                    valuesReference[k] = string2;
                    string = ("");
                    k = 2;
                    valuesReference = values;
                    i = 1;
                    continue;
                case 1:
                    valuesReference[k] = string2;
                    string = "";
                    k = 3;
                    valuesReference = values;
                    i = 2;
                    continue;
                case 2:
                    valuesReference[k] = string2;
                    k = 4;
                    valuesReference = values;
                    string = "";
                    i = 3;
                    continue;
                case 3:
                    valuesReference[k] = string2;
                    // The array becomes visible through the final field only after all five slots
                    // are set.
                    strings = values;
                    break;
                default:
                    valuesReference[k] = string2;
                    k = 1;
                    valuesReference = values;
                    string = "";
                    i = 0;
                    continue;
            }
            // Reached only from case 3, because every other case continues the loop.
            break;
        }

    }
}
