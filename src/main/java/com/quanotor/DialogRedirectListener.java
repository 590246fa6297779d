/*
 * Dialog button handler that removes the dialog whose id it was given from the restorer's
 * activity, then opens dialog 106 in its place.
 */
package com.quanotor;

import android.content.DialogInterface;

class DialogRedirectListener implements DialogInterface.OnClickListener {
   final MessageStoreRestorer host;
   final int dialogId;

   DialogRedirectListener(MessageStoreRestorer host, int dialogId) {
      this.host = host;
      this.dialogId = dialogId;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      MessageStoreRestorer.getActivity(this.host).removeDialog(this.dialogId);
      MessageStoreRestorer.getActivity(this.host).showDialog(106);
   }
}
