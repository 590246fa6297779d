/*
 * Dialog button handler that removes dialog 123 from the help settings screen and starts an
 * activity. The intent is built from two strings prepared once when the class loads: strings[1] is
 * the intent action and strings[0] the URI it parses.
 */
package com.quanotor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class HelpLinkClickListener implements DialogInterface.OnClickListener {
    private static final String[] strings;
    final SettingsHelp help;

    HelpLinkClickListener(SettingsHelp help) {
        this.help = help;
    }

    public void onClick(DialogInterface dialog, int which) {
        help.removeDialog(123);
        // Both strings are set by the static block, which class loading runs before any instance
        // exists.
        Intent intent = new Intent(strings[1], Uri.parse(strings[0]));
        help.startActivity(intent);
    }

    static {
        // Each entry is made by XORing every char with a key that cycles through five values by
        // position, then passing the text through ApplyYou. The two blocks differ only in the
        // index they fill.
        String[] array = new String[2];
        String[] target = array;
        int index = 0;
        char[] xor_chars = "".toCharArray();
        int xor_len = xor_chars.length;
        int i = 0;
        while (xor_len > i) {
            char ch = xor_chars[i];
            switch (i % 5) {
                case 0:  ch ^= 50; break;
                case 1:  ch ^= 116; break;
                case 2:  ch ^= 47; break;
                case 3:  ch ^= 79; break;
                default: ch ^= 74; break;
            }
            xor_chars[i] = ch;
            i++;
        }
        target[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(xor_chars).intern());
        target = array;
        index = 1;
        xor_chars = "".toCharArray();
        xor_len = xor_chars.length;
        i = 0;
        while (xor_len > i) {
            char ch = xor_chars[i];
            switch (i % 5) {
                case 0:  ch ^= 50; break;
                case 1:  ch ^= 116; break;
                case 2:  ch ^= 47; break;
                case 3:  ch ^= 79; break;
                default: ch ^= 74; break;
            }
            xor_chars[i] = ch;
            i++;
        }
        target[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(xor_chars).intern());
        strings = array;
    }
}
