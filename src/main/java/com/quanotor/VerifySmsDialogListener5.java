/*
 * Dialog button handler that removes the dialog whose id it was built with, then returns VerifySms
 * to registration through callGoToRegistration, whichever button was pressed.
 */
package com.quanotor;

import android.content.DialogInterface;

class VerifySmsDialogListener5
  implements DialogInterface.OnClickListener
{
  final int dialogId;
  final VerifySms verifySms;
  
  VerifySmsDialogListener5(VerifySms paramVerifySms, int paramInt)
  {
    this.verifySms = paramVerifySms;
    this.dialogId = paramInt;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.verifySms.removeDialog(this.dialogId);
    VerifySms.callGoToRegistration(this.verifySms);
  }
}
