/*
 * Dialog button listener that removes the dialog whose id it was built with from VerifySms, then
 * sends the activity back to registration through VerifySms.callGoToRegistration.
 */
package com.quanotor;

import android.content.DialogInterface;

class VerifySmsRetryListener
  implements DialogInterface.OnClickListener
{
  final VerifySms activity;
  final int dialogId;

  VerifySmsRetryListener(VerifySms paramVerifySms, int paramInt)
  {
    this.activity = paramVerifySms;
    this.dialogId = paramInt;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.removeDialog(this.dialogId);
    VerifySms.callGoToRegistration(this.activity);
  }
}
