/*
 * Dialog button handler on the phone-number screen that removes dialog 22 and then passes the
 * stored number back to handleNumberError.
 */
package com.quanotor;

import android.content.DialogInterface;

class RetryDialogClickListener implements DialogInterface.OnClickListener {
   final EnterPhoneNumber activity;
   final String phoneNumber;

   RetryDialogClickListener(EnterPhoneNumber activity, String phoneNumber) {
      this.activity = activity;
      this.phoneNumber = phoneNumber;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.activity.removeDialog(22);
      this.activity.handleNumberError(this.phoneNumber);
   }
}
