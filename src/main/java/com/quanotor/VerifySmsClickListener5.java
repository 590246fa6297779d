/*
 * Checks the typed SMS code when the dialog button is pressed. A trimmed code that is empty or not
 * exactly VerifySms.getCodeLength() long swaps dialog 32 for dialog 33. Example: with a length of
 * 6, "12345 " trims to 5 chars and fails. A code of the right length closes dialog 32 and is
 * passed to SmsVerificationTask through TaskRunner.
 */
package com.quanotor;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

class VerifySmsClickListener5
implements DialogInterface.OnClickListener {
    final EditText codeInput;
    final VerifySms sms;

    VerifySmsClickListener5(VerifySms verifySms, EditText editText) {
        this.sms = verifySms;
        this.codeInput = editText;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        String string = this.codeInput.getText().toString().trim();
        // Only the length is checked here, not which characters the code holds.
        if (TextUtils.isEmpty((CharSequence)string) || string.length() != VerifySms.getCodeLength()) {
            this.sms.removeDialog(32);
            this.sms.showDialog(33);
            if (App.debugFlag == 0) return;
        }
        this.sms.removeDialog(32);
        TaskRunner.execute(new SmsVerificationTask(this.sms), new String[]{string});
    }
}
