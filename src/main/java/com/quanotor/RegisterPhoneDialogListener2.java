/*
 * Dialog button handler on the registration screen that resets EnterPhoneNumber's static error
 * code to 0 and removes dialog 21.
 */
package com.quanotor;

import android.content.DialogInterface;

class RegisterPhoneDialogListener2
  implements DialogInterface.OnClickListener {
  final RegisterPhone phone;
  
  RegisterPhoneDialogListener2(RegisterPhone phone) {
    this.phone = phone;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    EnterPhoneNumber.errorCode = 0;
    this.phone.removeDialog(21);
  }
}
