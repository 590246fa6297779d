/*
 * Dialog button handler that sends one fixed message to App.logToUi on any click. The message is
 * built once when the class loads: each character is XOR-ed with a key that repeats every five
 * positions, and the result goes through ApplyYou.
 */
package com.quanotor;

import android.content.DialogInterface;

class AdvancedClickListener implements android.content.DialogInterface.OnClickListener {

    final Advanced advanced;

    AdvancedClickListener(Advanced advanced1) {
        advanced = advanced1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        // The button index i and the dialog are ignored, so every button of the dialog logs the
        // same text.
        App.logToUi(text);
    }

    private static final String text;

    // Decodes the obfuscated string.
    static {
        char[] chars = "".toCharArray();
        int len = chars.length;
        for (int idx = 0; len > idx; idx++) {
            char ch = chars[idx];
            // The key cycles by position: 0→10, 1→63, 2→67, 3→8, 4→4. For example, index 7 has 7 %
            // 5 = 2 and is XOR-ed with 67.
            chars[idx] = (char) (ch ^ ((idx % 5) == 0 ? 10
                    : ((idx % 5) == 1 ? 63
                    : ((idx % 5) == 2 ? 67
                    : ((idx % 5) == 3 ? 8
                    : 4)))));
        }
        String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        text = decoded;
    }
}
