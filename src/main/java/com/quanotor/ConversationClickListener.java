/*
 * Click handler for a Conversation. If the conversation's jid is not on the block list, it shows
 * dialog 1; otherwise it passes the click to Conversation.onBlockedContactClick.
 */
package com.quanotor;

import android.view.View;

class ConversationClickListener
    implements android.view.View.OnClickListener
{

    final Conversation conversation;

    ConversationClickListener(Conversation conversation1)
    {
        conversation = conversation1;
    }

    @Override
    public void onClick(View view)
    {
        if(!BlockListManager.isBlocked(conversation.jid)) {
            conversation.showDialog(1);
            // With App.debugFlag nonzero, the unblocked path also falls through to
            // onBlockedContactClick after showing the dialog.
            if(App.debugFlag == 0)
                return;
        }
        Conversation.onBlockedContactClick(conversation);
    }
}
