/*
 * Dialog button handler that removes dialog 23 from EnterPhoneNumber, whichever button was
 * pressed. Because removeDialog discards the saved dialog, the next showDialog(23) builds it
 * again.
 */
package com.quanotor;

import android.content.DialogInterface;

class EnterPhoneDialogListener
  implements DialogInterface.OnClickListener
{
  final EnterPhoneNumber activity;
  
  EnterPhoneDialogListener(EnterPhoneNumber paramEnterPhoneNumber)
  {
    this.activity = paramEnterPhoneNumber;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.removeDialog(23);
  }
}
