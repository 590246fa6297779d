/*
 * Dialog button handler: any button makes the Conversations activity remove managed dialog 11, so
 * the next show builds it anew.
 */
package com.quanotor;

import android.content.DialogInterface;

class ConversationsClearListener implements DialogInterface.OnClickListener {
   final Conversations conversations;

   ConversationsClearListener(Conversations conversationsActivity) {
      this.conversations = conversationsActivity;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.conversations.removeDialog(11);
   }
}
