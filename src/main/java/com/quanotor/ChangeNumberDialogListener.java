package com.quanotor;

import android.content.DialogInterface;

class ChangeNumberDialogListener implements DialogInterface.OnClickListener {
   final ActivityProvider provider;

   ChangeNumberDialogListener(ActivityProvider provider) {
      this.provider = provider;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      ActivityProvider.getActivity(this.provider).removeDialog(107);
      this.provider.startRestore(false);
   }
}
