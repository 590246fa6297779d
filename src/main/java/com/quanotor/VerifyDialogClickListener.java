package com.quanotor;

import android.content.DialogInterface;

class VerifyDialogClickListener implements DialogInterface.OnClickListener {
    VerifyDialogClickListener(VerifySms host, int resId) {
        super();
        this.host = host;
        this.resId = resId;
    }

    final VerifySms host;
    final int resId;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.removeDialog(resId);
        VerifySms.callGoToRegistration(host);
    }
}
