/*
 * When its dialog is dismissed, in any way, sends the user from SMS verification back to
 * registration through VerifySms.
 */
package com.quanotor;

import android.content.DialogInterface;

class VerifySmsDismissListener2
implements DialogInterface.OnDismissListener {
    final VerifySms sms;

    VerifySmsDismissListener2(VerifySms verifySms) {
        this.sms = verifySms;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        VerifySms.callGoToRegistration(this.sms);
    }
}
