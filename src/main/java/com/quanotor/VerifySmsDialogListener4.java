/*
 * When this SMS-verification dialog button is clicked, dialog 34 is removed and control goes back
 * to the registration step through VerifySms.
 */
package com.quanotor;

import android.content.DialogInterface;

class VerifySmsDialogListener4
    implements android.content.DialogInterface.OnClickListener
{

    VerifySmsDialogListener4(VerifySms verifysms)
    {
        verifySms = verifysms;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        verifySms.removeDialog(34);
        VerifySms.callGoToRegistration(verifySms);
    }

    final VerifySms verifySms;
}
