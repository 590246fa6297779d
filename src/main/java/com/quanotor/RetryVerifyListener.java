/*
 * Dialog button handler that removes VerifySms dialog 21 and then returns the user to registration
 * via callGoToRegistration.
 */
package com.quanotor;

import android.content.DialogInterface;

class RetryVerifyListener implements DialogInterface.OnClickListener {
   final VerifySms verifySms;

   RetryVerifyListener(VerifySms verifySms) {
      this.verifySms = verifySms;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.verifySms.removeDialog(21);
      VerifySms.callGoToRegistration(this.verifySms);
   }
}
