/*
 * On a dialog click, removes the conversation's dialog 10 and calls Conversation.clearChat for the
 * conversation's jid. The conversation is passed as both leading arguments and false as the last
 * one.
 */
package com.quanotor;

import android.content.DialogInterface;

class ConversationClearClickListener implements android.content.DialogInterface.OnClickListener {

    final Conversation conversation;

    ConversationClearClickListener(Conversation conversation1) {
        conversation = conversation1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        conversation.removeDialog(10);
        Conversation.clearChat(conversation, conversation, conversation.jid, false);
    }
}
