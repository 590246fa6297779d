/*
 * Dialog button handler that closes the end-call confirmation with dismissAllowingStateLoss, which
 * does not fail if the activity state has already been saved.
 */
package com.quanotor;

import android.content.DialogInterface;

class EndCallDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final VoipActivity$EndCallConfirmationDialogFragment dialog;

    EndCallDialogListener(VoipActivity$EndCallConfirmationDialogFragment endcallconfirmationdialogfragment)
    {
        dialog = endcallconfirmationdialogfragment;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        dialog.dismissAllowingStateLoss();
    }
}
