/*
 * Dialog button handler for UserFeedbackActivity. On a click it removes managed dialog 123, then
 * starts an activity from an Intent. The Intent's action is intentValues[1] and its data URI is
 * parsed from intentValues[0]. Both strings are built once in the static initializer before any
 * click can happen.
 */
package com.quanotor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class FeedbackDialogListener implements DialogInterface.OnClickListener {
    /**
     * Two-element array filled by the static block: index 0 holds the URI text and index 1 the
     * intent action.
     */
    private static final String[] intentValues;
    final UserFeedbackActivity activity;

    // Decodes the obfuscated string constants.
    static {
        String[] strings = new String[2];
        String text = "";
        int i = -1;
        String[] array = strings;
        int index = 0;
        // Each pass XORs text with a key that repeats every five positions, passes it through
        // ApplyYou and stores the result. The default branch fills index 0 and moves on; case 0
        // fills index 1, publishes the array and ends the loop.
        while (true) {
            char[] chars = text.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 29;
                        break;
                    case 1:
                        key = 50;
                        break;
                    case 2:
                        key = 107;
                        break;
                    case 3:
                        key = 113;
                        break;
                    default:
                        key = 127;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (i) {
                case 0:
                    strings[index] = decoded;
                    intentValues = array;
                    break;
                default:
                    strings[index] = decoded;
                    index = 1;
                    strings = array;
                    text = "";
                    i = 0;
                    continue;
            }
            break;
        }
    }

    FeedbackDialogListener(UserFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Removing the managed dialog means a later showDialog(123) creates it again instead of
        // reusing this instance.
        activity.removeDialog(123);
        activity.startActivity(new Intent(intentValues[1], Uri.parse(intentValues[0])));
    }
}
