/*
 * Dialog button handler that removes the dialog whose id it was given, then calls
 * VerifySms.openSupportEmailFor on the activity.
 */
package com.quanotor;

import android.content.DialogInterface;

class VerifySmsDialogListener7 implements DialogInterface.OnClickListener {
    final int dialogId;
    final VerifySms sms;

    VerifySmsDialogListener7(VerifySms a, int i) {
        this.sms = a;
        this.dialogId = i;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.sms.removeDialog(this.dialogId);
        VerifySms.openSupportEmailFor(this.sms);
    }
}
