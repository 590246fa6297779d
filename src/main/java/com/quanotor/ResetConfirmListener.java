/*
 * Dialog click listener that only logs a decoded message to the UI, whichever button is pressed.
 * The message is decoded once, when the class loads, by XORing each char with a key chosen by its
 * index and passing the result through ApplyYou.
 */
package com.quanotor;

import android.content.DialogInterface;

class ResetConfirmListener implements DialogInterface.OnClickListener {
    final Advanced advanced;
    private static final String strings;

    // Decodes the obfuscated string
    static {
        char[] stringObfuscatedChars =
            "".toCharArray();

        int length = stringObfuscatedChars.length;
        // Each char is XORed with 49, 48, 94, 83 or 55 by index mod 5; for example, index 9 gives
        // 9 % 5 = 4, so the key is 55.
        for (int i = 0; length > i; ++i) {
            char stringObfuscatedChar = stringObfuscatedChars[i];
            switch (i % 5) {
            case 0:
                stringObfuscatedChar ^= 49;
                break;
            case 1:
                stringObfuscatedChar ^= 48;
                break;
            case 2:
                stringObfuscatedChar ^= 94;
                break;
            case 3:
                stringObfuscatedChar ^= 83;
                break;
            default:
                stringObfuscatedChar ^= 55;
                break;
            }
            stringObfuscatedChars[i] = stringObfuscatedChar;
        }
        // Decoded once, when the class loads, and then reused for every click.
        strings = jo.yousef.whatsapp.yo.ApplyYou(new String(stringObfuscatedChars).intern());
    }

    ResetConfirmListener(final Advanced advanced) {
        this.advanced = advanced;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int buttonId) {
        App.logToUi(strings);
    }
}
