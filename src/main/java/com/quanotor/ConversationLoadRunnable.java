/*
 * Runnable that reloads the conversation with whatever reload request it has pending at the moment
 * the runnable runs.
 */
package com.quanotor;

class ConversationLoadRunnable implements Runnable {
   final Conversation conversation;

   ConversationLoadRunnable(Conversation conversation) {
      this.conversation = conversation;
   }

   @Override
   public void run() {
      Conversation.reload(this.conversation, Conversation.getPendingReload(this.conversation));
   }
}
