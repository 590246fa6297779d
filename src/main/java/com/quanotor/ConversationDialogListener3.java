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
        Conversation.handleDialogResult(this.conversation, ChatDirectory.resolveContact(this.conversation.jid).getKey());
    }
}
