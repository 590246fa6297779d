/*
 * On a dialog button press, removes managed dialog 7 and then sends the user back to registration.
 */
package com.quanotor;

import android.content.DialogInterface;

class VerifySmsDismissListener implements DialogInterface.OnClickListener{
    final VerifySms sms;

    VerifySmsDismissListener(VerifySms sms) {
        this.sms = sms;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        sms.removeDialog(7);
        VerifySms.callGoToRegistration(sms);
    }
}
