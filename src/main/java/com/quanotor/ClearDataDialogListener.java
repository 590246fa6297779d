/*
 * Click listener for a dialog in Advanced that, on any button, sends a fixed message to
 * App.logToUi.
 */
package com.quanotor;

import android.content.DialogInterface;

import jo.yousef.whatsapp.yo;

class ClearDataDialogListener implements DialogInterface.OnClickListener {

    private static final String KEY;

    final Advanced advanced;

    static {
        // Each char is XORed with a key chosen by its index modulo 5 and then passed through
        // yo.ApplyYou, once, when the class loads.
        char chars[] = "".toCharArray();
        for (int i = 0, len = chars.length; len > i; i++) {
            int k = i % 5;
            int key;
            char c = chars[i];
            switch (k) {

                default:
                    key = 122;
                    break;

                case 0:
                    key = 121;
                    break;

                case 1:
                    key = 72;
                    break;

                case 2:
                    key = 4;
                    break;

                case 3:
                    key = 11;
                    break;
            }
            chars[i] = (char) ((int) c ^ key);
        }
        KEY = yo.ApplyYou(new String(chars).intern());
    }

    ClearDataDialogListener(Advanced advanced) {
        this.advanced = advanced;
    }

    /**
     * The button index i is ignored, so every button logs the same text.
     */
    public void onClick(DialogInterface dialog, int i) {
        App.logToUi(KEY);
    }
}
