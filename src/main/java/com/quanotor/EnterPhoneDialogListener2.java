/*
 * Dialog button handler for EnterPhoneNumber. It removes dialog 23, then calls
 * UserFeedbackActivity.startDescribeProblemActivity with the activity, a string made of a fixed
 * prefix followed by the phone string given to the constructor, and two nulls.
 */
package com.quanotor;

import android.content.DialogInterface;

class EnterPhoneDialogListener2 implements DialogInterface.OnClickListener {
    /**
     * Prefix built once in the static block and joined to the phone string in onClick.
     */
    private static final String tag;
    final EnterPhoneNumber number;
    final String phone;

    static {
        // XORs each char with a key picked by position modulo 5, e.g. position 6 uses 118, then
        // interns the string and passes it through ApplyYou.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int pos = 0; length > pos; pos++) {
            char c = chars[pos];
            int key;
            switch (pos % 5) {
                case 0:
                    key = 73;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 93;
                    break;
                default:
                    key = 80;
                    break;
            }
            chars[pos] = (char) (key ^ c);
        }
        tag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    EnterPhoneDialogListener2(EnterPhoneNumber a, String str) {
        this.number = a;
        this.phone = str;
    }

    public void onClick(DialogInterface dialog, int which) {
        // removeDialog drops the managed dialog so the activity does not keep or show it again
        // before the new screen starts.
        this.number.removeDialog(23);
        UserFeedbackActivity.startDescribeProblemActivity(this.number, tag + this.phone, null, null);
    }
}
