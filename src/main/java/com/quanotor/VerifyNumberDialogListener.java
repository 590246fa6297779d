/*
 * Dialog button handler for number verification. It removes dialog 109 and starts an Intent whose
 * action and URI are two strings decoded once in the static block.
 */
package com.quanotor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class VerifyNumberDialogListener implements DialogInterface.OnClickListener {
    /**
     * Index 1 is the Intent action, and index 0 is the URI string parsed with Uri.parse.
     */
    private static final String[] INTENT_ARGS;
    final VerifyNumber VerifyNumber;

    static {
        String[] strings = new String[2];
        // Two passes: state -1 fills slot 0, and state 0 fills slot 1 and leaves the loop.
        // Characters are XORed with keys 108, 1, 113, 29, 16 by position modulo 5.
        String str = "";
        int state = -1;
        int index = 0;
        while (true) {
            char[] chars = str.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char c = chars[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 108;
                        break;
                    case 1:
                        key = 1;
                        break;
                    case 2:
                        key = 113;
                        break;
                    case 3:
                        key = 29;
                        break;
                    default:
                        key = 16;
                        break;
                }
                chars[i] = (char) (key ^ c);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0:
                    strings[index] = decoded;
                    break;
                default:
                    strings[index] = decoded;
                    str = "";
                    index = 1;
                    state = 0;
                    continue;
            }
            break;
        }
        INTENT_ARGS = strings;
    }

    VerifyNumberDialogListener(VerifyNumber bot) {
        this.VerifyNumber = bot;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The managed dialog is removed before the new activity starts.
        this.VerifyNumber.removeDialog(109);
        this.VerifyNumber.startActivity(new Intent(INTENT_ARGS[1], Uri.parse(INTENT_ARGS[0])));
    }
}
