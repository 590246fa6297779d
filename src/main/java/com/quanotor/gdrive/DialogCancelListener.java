package com.quanotor.gdrive;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
   final DialogInterface.OnCancelListener listener;

   DialogCancelListener(DialogInterface.OnCancelListener listener) {
      this.listener = listener;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      // With a null listener, the click does nothing.
      if(this.listener != null) {
         this.listener.onCancel(dialog);
      }

   }
}
