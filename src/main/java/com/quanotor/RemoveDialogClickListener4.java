/*
 * Dialog button handler that, whichever button is pressed, removes managed dialog 15 from the
 * Conversation activity.
 */
package com.quanotor;

import android.content.DialogInterface;

class RemoveDialogClickListener4 implements DialogInterface.OnClickListener {
   final Conversation conversation;

   RemoveDialogClickListener4(Conversation conversation) {
      this.conversation = conversation;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.conversation.removeDialog(15);
   }
}
