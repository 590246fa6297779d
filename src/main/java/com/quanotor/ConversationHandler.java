/*
 * Handler for the conversation screen: message code 1 scrolls the list to its last message, and
 * every message then resets the list's transcript mode to 0 (disabled).
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;

class ConversationHandler extends Handler {
   final Conversation conversation;

   ConversationHandler(Conversation conversation) {
      this.conversation = conversation;
   }

   @Override
   public void handleMessage(Message message) {
      if(message.what == 1) {
         Conversation.scrollToLastMessage(this.conversation);
      }

      this.conversation.listView.setTranscriptMode(0);
   }
}
