/*
 * Dialog button handler: any button makes the Conversation activity remove managed dialog 106, so
 * the next show builds it anew.
 */
package com.quanotor;

import android.content.DialogInterface;

class ConversationRemoveDialogListener implements DialogInterface.OnClickListener {
   final Conversation conversation;

   ConversationRemoveDialogListener(Conversation conversationActivity) {
      this.conversation = conversationActivity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.conversation.removeDialog(106);
   }
}
