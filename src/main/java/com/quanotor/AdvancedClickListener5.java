/*
 * Click handler that logs a fixed string to the UI and then restarts messaging for the Advanced
 * screen it was built with. The string is computed once, when the class loads.
 */
package com.quanotor;

import android.view.View;

import com.quanotor.messaging.MessageService;

class AdvancedClickListener5
implements View.OnClickListener {
    private static final String key;
    final Advanced advanced;

    // Decodes the masked key.
    static {
        char[] cArray = "".toCharArray();
        int n2 = cArray.length;
        int n3 = 0;
        while (n2 > n3) {
            char c2 = cArray[n3];
            int n4 = n3 % 5;
            // Each char is XORed with one of five constants, picked by its index modulo 5.
            int n5 = n4 != 0 ? (n4 != 1 ? (n4 != 2 ? (n4 != 3 ? 107 : 87) : 71) : 52) : 74;
            cArray[n3] = (char)(c2 ^ n5);
            ++n3;
        }
        key = jo.yousef.whatsapp.yo.ApplyYou(new String(cArray).intern());
    }

    AdvancedClickListener5(Advanced advanced) {
        this.advanced = advanced;
    }

    @Override
    public void onClick(View view) {
        App.logToUi(key);
        MessageService.restartMessaging(this.advanced, true);
    }
}
