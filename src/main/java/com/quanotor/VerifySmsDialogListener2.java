/*
 * Removes the VerifySms dialog whose id was given at construction, then calls
 * VerifySms.callGoToRegistration.
 */
package com.quanotor;

import android.content.DialogInterface;

class VerifySmsDialogListener2 implements DialogInterface.OnClickListener {
	final int dialogId;
	final VerifySms sms;
    
    VerifySmsDialogListener2(VerifySms verifysms, final int id) {
        super();
        sms = verifysms;
        this.dialogId = id;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        sms.removeDialog(dialogId);
        VerifySms.callGoToRegistration(sms);
    }
}
