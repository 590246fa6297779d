/*
 * Handles a click on the clear dialog by setting the conversation's message count to zero, asking
 * App.messageSender to clear the chat for the conversation's jid, and then removing dialog 0. The
 * clicked button index is ignored.
 */
package com.quanotor;

import android.content.DialogInterface;

class ClearDialogListener implements DialogInterface.OnClickListener {
    ClearDialogListener(final Conversation conversation) {
        super();
        this.conversation = conversation;
    }

    final Conversation conversation;

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n) {
        Conversation.setMessageCount(this.conversation, 0);
        App.messageSender.clearChat(this.conversation.jid);
        this.conversation.removeDialog(0);
    }
}
