/*
 * Dialog listener that confirms clearing a chat: on click it removes dialog 11, clears the chat
 * for the conversation's jid with the true flag, and then resets the clearing state to false.
 */
package com.quanotor;

import android.content.DialogInterface;

class ConversationClearDialogListener implements DialogInterface.OnClickListener {
    final Conversation conversation;

    ConversationClearDialogListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        conversation.removeDialog(11);
        Conversation.clearChat(conversation, conversation, conversation.jid, true);
        Conversation.setClearing(conversation, false);
    }
}
