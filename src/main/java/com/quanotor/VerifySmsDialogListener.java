/*
 * Dialog button listener for VerifySms. It removes the dialog it was built for and then reports a
 * number error whose text depends on that dialog's id: 26 selects strings[0] and any other id
 * selects strings[1]. Both strings are built once in the static initializer and shared by all
 * instances.
 */
package com.quanotor;

import android.content.DialogInterface;

class VerifySmsDialogListener implements DialogInterface.OnClickListener {
    private static final String[] strings;
    final VerifySms verifySms;
    final int dialogId;

    static {
        // Makes two passes with masks 22, 77, 26, 52 and 86 by position mod 5. State -1 fills slot
        // 0 and becomes 0; the next pass fills slot 1 and leaves the loop. result and resultRef
        // refer to the same array throughout.
        String[] result = new String[2];
        String input = ""; int state = -1; String[] resultRef = result; int index = 0;
        decode_loop:
        while (true) {
            char[] chars = input.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int mask;
                switch (pos % 5) {
                    case 0 -> mask = 22;
                    case 1 -> mask = 77;
                    case 2 -> mask = 26;
                    case 3 -> mask = 52;
                    default -> mask = 86;
                }
                chars[pos] = (char) (mask ^ ch);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0 -> {
                    result[index] = decoded;
                    break decode_loop;
                }
                default -> {
                    result[index] = decoded;
                    input = ""; index = 1; state = 0; result = resultRef;
                    continue decode_loop;
                }
            }
        }
        strings = resultRef;
    }

    VerifySmsDialogListener(VerifySms verifySms, int dialogId) {
        super();
        this.verifySms = verifySms;
        this.dialogId = dialogId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is removed before the error is reported, using the id captured at
        // construction rather than the button index.
        this.verifySms.removeDialog(this.dialogId);
        this.verifySms.handleNumberError(this.dialogId == 26 ? strings[0] : strings[1]);
    }
}
