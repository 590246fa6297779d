package com.quanotor;

import android.content.DialogInterface;

class ConversationDialogClickListener3 implements DialogInterface.OnClickListener {

    final Conversation conversation;

    ConversationDialogClickListener3(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Conversation.clearMessages(this.conversation);
        this.conversation.removeDialog(106);
    }
}
