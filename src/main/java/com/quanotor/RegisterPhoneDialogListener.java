/*
 * Dialog button listener that removes managed dialog 23 from its RegisterPhone owner. It then
 * opens the problem-description screen with a fixed prefix followed by the phone number.
 */
package com.quanotor;

import android.content.DialogInterface;

class RegisterPhoneDialogListener implements DialogInterface.OnClickListener {
    private static final String prefix;
    final RegisterPhone owner;
    final String number;

    static {
        // The prefix is built once: each character is XORed with a key chosen by its index mod 5,
        // then passed through ApplyYou.
        char[] charArr = "".toCharArray();
        int len = charArr.length;
        for (int i = 0; len > i; i++) {
            charArr[i] = (char) (charArr[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 123 : 97 : '`' : '|' : '9'));
        }
        prefix = jo.yousef.whatsapp.yo.ApplyYou(String.valueOf(charArr).intern());
    }

    RegisterPhoneDialogListener(RegisterPhone owner, String number) {
        this.owner = owner;
        this.number = number;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.owner.removeDialog(23);
        UserFeedbackActivity.startDescribeProblemActivity(this.owner, prefix + this.number, null, null);
    }
}
