/*
 * Click listener for an Advanced screen. It builds one message string when the class loads. On
 * each click it logs that string to the UI, then creates a ResendHandler around this listener and
 * calls handleMessage on it with a null Message.
 */
package com.quanotor;

import android.view.View;

class AdvancedClickListener4 implements View.OnClickListener {
    final Advanced owner;
    private static final String message;

    // Decodes the obfuscated string constant.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        // Each char is XORed with a key that repeats every five positions, so positions 0, 5 and
        // 10 share a key. The result is interned and passed through ApplyYou before it is stored.
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 71;
                    break;
                case 2:
                    key = 94;
                    break;
                case 3:
                    key = 74;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[i] = (char) (key ^ c);
        }
        message = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    AdvancedClickListener4(Advanced owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        App.logToUi(message);
        // The handler receives this listener as its owner and null in place of a Message.
        new ResendHandler(this).handleMessage(null);
    }
}
