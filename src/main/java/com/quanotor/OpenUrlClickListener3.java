/*
 * Dialog button handler on the DeleteAccount screen that removes dialog 109 and starts an activity
 * from an intent whose action and data URI come from two strings built in the static initializer.
 */
package com.quanotor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenUrlClickListener3 implements DialogInterface.OnClickListener {
    final DeleteAccount account;
    /**
     * Index 1 is the intent action and index 0 the URI text given to Uri.parse.
     */
    private final static String[] decodedStrings;
    
    OpenUrlClickListener3(final DeleteAccount account) {
        this.account = account;
    }
    
    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        this.account.removeDialog(109);
        this.account.startActivity(new Intent(OpenUrlClickListener3.decodedStrings[1], Uri.parse(OpenUrlClickListener3.decodedStrings[0])));
    }
    
    static {
        // The loop builds the two strings in turn: stage -1 stores index 0, then moves to index 1
        // and stage 0 and loops again; stage 0 stores index 1 and leaves the loop.
        final String[] stringArray = new String[2];
        String string = "";
        int stage = -1;
        int index = 0;
        while (true) {
            final char[] charArray = string.toCharArray();
            // Each character is XORed with a key chosen by its index modulo 5, so position 7 uses
            // the same key as position 2.
            for (int j = charArray.length, n2 = 0; j > n2; ++n2) {
                final char c = charArray[n2];
                char c2 = '\0';
                switch (n2 % 5) {
                    case 0: {
                        c2 = 'o';
                        break;
                    }
                    case 1: {
                        c2 = 'c';
                        break;
                    }
                    case 2: {
                        c2 = '_';
                        break;
                    }
                    case 3: {
                        c2 = '*';
                        break;
                    }
                    default: {
                        c2 = '=';
                        break;
                    }
                }
                charArray[n2] = (char)(c ^ c2);
            }
            // The XOR result is interned and passed through ApplyYou before being stored in the
            // slot.
            final String apply2 = jo.yousef.whatsapp.yo.ApplyYou(new String(charArray).intern());
            switch (stage) {
                default: {
                    stringArray[index] = apply2;
                    string = "";
                    index = 1;
                    stage = 0;
                    continue;
                }
                case 0: {
                    stringArray[index] = apply2;
                    break;
                }
            }
            break;
        }
        decodedStrings = stringArray;
    }
}
