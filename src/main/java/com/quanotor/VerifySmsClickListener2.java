/*
 * On any button press, removes the VerifySms dialog with the id given at construction and resets
 * the verification state to 0, then saves it. It then stores 1 through App.storeInt, sets
 * strings[0] as the status message, clears the phone number and passes strings[1] to
 * handleNumberError. Both strings are filled once by the static block.
 */
package com.quanotor;

import android.content.DialogInterface;

import jo.yousef.whatsapp.yo;

class VerifySmsClickListener2 implements DialogInterface.OnClickListener {
    final VerifySms sms;
    final int dialogId;
    /**
     * Index 0 holds the status message and index 1 the error text used in onClick.
     */
    private static final String[] strings;
    // Decodes the obfuscated string table
    static {

        // The loop runs twice: temp2 starts at -1, so the first pass takes the default branch,
        // stores its text in index 0 and sets temp2 to 0; the second pass reaches case 0, breaks
        // out, and its text goes into index 1.
        String[] temp = new String[2];
        int temp2 = -1;
        String[] target = temp;
        String text = "";
        while (true) {
            char[] chars = text.toCharArray();
            int length = chars.length;
            int index = 0;
            // Each char is XORed with a key picked by index % 5; index 7, for example, gives 7 % 5
            // = 2, so its key is 72.
            while (length > index) {
                char decoded = (char) (chars[index] ^ (index % 5 != 0 ? (index % 5 != 1 ?
                        (index % 5 != 2 ? (index % 5 != 3 ? 23 : 39) : 72) : 66)
                        : 45));
                chars[index] = decoded;
                ++index;
            }
            text = new String(chars).intern();
            text = yo.ApplyYou(text);
            switch (temp2) {
                default: {
                    target[0] = text;
                    target = temp;
                    text = "";
                    temp2 = 0;
                    continue;
                }
                case 0:
                    break;
            }
            break;
        }

        target[1] = text;

        strings = target;
    }

    VerifySmsClickListener2(VerifySms paramVerifySms, int paramInt) {
        this.sms = paramVerifySms;
        this.dialogId = paramInt;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.sms.removeDialog(this.dialogId);
        VerifySms.setVerifyState(0);
        VerifySms.callSaveAttemptState(this.sms);
        App.storeInt(this.sms, 1);
        VerifySms.setStatusMessage(this.sms, strings[0]);
        VerifySms.setPhoneNumber(this.sms, null);
        this.sms.handleNumberError(strings[1]);
    }
}
