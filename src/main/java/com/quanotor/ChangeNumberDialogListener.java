/*
 * Handles a click in a change-number dialog by removing dialog 107 from the restorer's activity
 * and then starting a restore, passing false to MessageStoreRestorer.startRestore.
 */
package com.quanotor;

import android.content.DialogInterface;

class ChangeNumberDialogListener implements DialogInterface.OnClickListener {
   final MessageStoreRestorer provider;

   ChangeNumberDialogListener(MessageStoreRestorer provider) {
      this.provider = provider;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      MessageStoreRestorer.getActivity(this.provider).removeDialog(107);
      this.provider.startRestore(false);
   }
}
