/*
 * Send-button handler for a conversation: when the contact is on the block list it shows dialog 1
 * instead of sending, otherwise it calls Conversation.sendText.
 */
package com.quanotor;

import android.view.View;

class ConversationSendClickListener implements View.OnClickListener {
    final Conversation conversation;

    ConversationSendClickListener(Conversation conversation1){
        super();
        conversation = conversation1;
    }

    @Override
    public void onClick(View view) {
        if(BlockListManager.isBlocked(conversation.contact.contactKey)) {
            conversation.showDialog(1);
            if(App.debugFlag == 0) {
                return;
            }
        }
        Conversation.sendText(conversation);
    }
}
