/*
 * Handles the retry button of dialog 10 by closing it and resending the conversation's
 * retryTarget.
 */
package com.quanotor;

import android.content.DialogInterface;

class ConversationRetryListener
    implements android.content.DialogInterface.OnClickListener
{

    ConversationRetryListener(Conversation conversation1)
    {
        conversation = conversation1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        // removeDialog drops the dialog, so a later showDialog(10) builds it again.
        conversation.removeDialog(10);
        Conversation.retrySend(conversation, conversation, conversation.retryTarget, true);
    }

    final Conversation conversation;
}
