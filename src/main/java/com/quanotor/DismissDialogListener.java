/*
 * Dialog button handler that removes managed dialog 106 from the restorer's activity and then
 * starts the restore, passing true.
 */
package com.quanotor;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
   final MessageStoreRestorer owner;

   DismissDialogListener(MessageStoreRestorer owner) {
      this.owner = owner;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      MessageStoreRestorer.getActivity(this.owner).removeDialog(106);
      this.owner.startRestore(true);
   }
}
