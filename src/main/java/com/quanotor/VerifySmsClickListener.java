package com.quanotor;

import android.content.DialogInterface;

class VerifySmsClickListener implements DialogInterface.OnClickListener {

    final VerifySms verifySms;

    VerifySmsClickListener(VerifySms verifySms) {
        this.verifySms = verifySms;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.verifySms.removeDialog(37);
        VerifySms.callGoToRegistration(this.verifySms);
    }

}
