package com.quanotor;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
   final ActivityProvider host;

   ConfirmDialogListener(ActivityProvider host) {
      this.host = host;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      ActivityProvider.getActivity(this.host).removeDialog(102);
      this.host.startRestore(false);
   }
}
