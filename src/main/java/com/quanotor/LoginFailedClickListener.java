/*
 * Logs a message and calls OverlayAlert.resetAndRegister with the hosting activity when a button
 * of the login failed dialog is pressed. The log text is built once, when the class loads.
 */
package com.quanotor;

import android.content.DialogInterface;

import com.lanvedor.util.Log;

class LoginFailedClickListener implements DialogInterface.OnClickListener {

    final DialogToastActivity.LoginFailedDialogFragment fragment;

    LoginFailedClickListener(DialogToastActivity.LoginFailedDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Holds a single string despite its name.
     */
    private static final String lookupStrings;

    static {
        // Each char is XORed with a key chosen by its index mod 5; the result is then interned and
        // passed through ApplyYou.
        char[] stringChars = "".toCharArray();
        int stringLen = stringChars.length;
        for (int index = 0; stringLen > index; index++) {
            char c = stringChars[index];
            int key;
            switch (index % 5) {
                case 0:
                    key = 15;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 43;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 98;
                    break;
            }
            stringChars[index] = (char) (key ^ c);
        }
        lookupStrings = jo.yousef.whatsapp.yo.ApplyYou(new String(stringChars).intern());
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Log.i(lookupStrings);
        // The activity is read from the fragment at click time, not at construction.
        OverlayAlert.resetAndRegister(fragment.getActivity());
    }
}
