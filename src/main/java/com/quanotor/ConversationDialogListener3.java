/*
 * Click handler that dismisses dialog 9 on its Conversation, then clears the chat for the contact
 * resolved from that conversation's jid, passing true as the last argument.
 */
package com.quanotor;

import android.content.DialogInterface;

class ConversationDialogListener3 implements DialogInterface.OnClickListener {
    final Conversation conversation;

    ConversationDialogListener3(Conversation activity) {
        this.conversation = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.conversation.removeDialog(9);
        Conversation.clearChat(this.conversation, this.conversation, ContactManager2.resolveContact(this.conversation.jid).contactKey, true);
    }
}
