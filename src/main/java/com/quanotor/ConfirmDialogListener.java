/*
 * Confirm-button handler for the restore flow: it removes dialog 102 from the host activity, then
 * starts the restore with false as its argument.
 */
package com.quanotor;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
   final MessageStoreRestorer host;

   ConfirmDialogListener(MessageStoreRestorer host) {
      this.host = host;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      MessageStoreRestorer.getActivity(this.host).removeDialog(102);
      this.host.startRestore(false);
   }
}
