/*
 * Confirm handler that asks BlockListManager to block the conversation's contact, and marks the
 * conversation as blocked only when that call returns true.
 */
package com.quanotor;

import android.content.DialogInterface;

class ConversationConfirmListener
    implements android.content.DialogInterface.OnClickListener
{

    ConversationConfirmListener(Conversation conversation1)
    {
        conversation = conversation1;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        if(BlockListManager.blockContactAsync(conversation, true, conversation.jid, false))
            Conversation.setBlockedState(conversation, true);
    }

    final Conversation conversation;
}
