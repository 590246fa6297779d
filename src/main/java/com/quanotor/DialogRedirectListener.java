package com.quanotor;

import android.content.DialogInterface;

class DialogRedirectListener implements DialogInterface.OnClickListener {
   final ActivityProvider host;
   final int dialogId;

   DialogRedirectListener(ActivityProvider host, int dialogId) {
      this.host = host;
      this.dialogId = dialogId;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      ActivityProvider.getActivity(this.host).removeDialog(this.dialogId);
      ActivityProvider.getActivity(this.host).showDialog(106);
   }
}
