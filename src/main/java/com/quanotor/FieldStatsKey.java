package com.quanotor;

import android.content.DialogInterface;

// OK on VerifySms's dialog 4 (SMS verification notice): closes it and goes back to registration.
class FieldStatsKey implements DialogInterface.OnClickListener {
    final VerifySms sms;

    FieldStatsKey(VerifySms sms) {
        this.sms = sms;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        sms.removeDialog(4);
        VerifySms.callGoToRegistration(sms);
    }
}
