/*
 * Dialog button handler: any button calls HomeActivity.retryInitialization with the activity it
 * was built with.
 */
package com.quanotor;

import android.content.DialogInterface;

class HomeDialogListener implements DialogInterface.OnClickListener {
   final HomeActivity activity;

   HomeDialogListener(HomeActivity homeActivity) {
      this.activity = homeActivity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      HomeActivity.retryInitialization(this.activity);
   }
}
