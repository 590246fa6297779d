/*
 * Handler for a conversation screen: message code 0 processes a pending update, and any other code
 * triggers a refresh.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;

class ConversationHandler3 extends Handler {
   final Conversation conversation;

   ConversationHandler3(Conversation conversation) {
      super();
      this.conversation = conversation;
   }

   @Override
   public void handleMessage(Message message) {
      int what = message.what;
      if(what == 0) {
         Conversation.handlePendingUpdate(this.conversation);
         // When App.DBG is nonzero, code 0 falls through and also refreshes.
         if(App.DBG == 0) {
            return;
         }
      }

      Conversation.handleRefresh(this.conversation);
   }
}
