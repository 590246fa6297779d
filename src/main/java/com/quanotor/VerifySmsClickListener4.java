/*
 * Click handler on the SMS verification screen that logs a fixed tag and then sends the user back
 * to registration through VerifySms.callGoToRegistration.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.Log;

class VerifySmsClickListener4 implements View.OnClickListener {
    /**
     * Log text computed once when the class loads and shared by all instances.
     */
    private static final String tag;
    final VerifySms owner;

    static {
        // Each character is XORed with a key picked by its index modulo 5 (85, 34, 23, 8, 82),
        // then the string is interned and passed through ApplyYou.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 85;
                    break;
                case 1:
                    mask = 34;
                    break;
                case 2:
                    mask = 23;
                    break;
                case 3:
                    mask = 8;
                    break;
                default:
                    mask = 82;
                    break;
            }
            chars[i] = (char) (mask ^ c);
        }
        tag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    VerifySmsClickListener4(VerifySms verifySms) {
        owner = verifySms;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View layout) {
        // Logging comes first, so the entry is written even if the navigation call throws.
        Log.i(tag);
        VerifySms.callGoToRegistration(owner);
    }
}
