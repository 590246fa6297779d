/*
 * Dialog button handler that removes the Conversation's dialog with id 8 and does nothing else.
 */
package com.quanotor;

import android.content.DialogInterface;

class ConversationDialogClickListener5 implements DialogInterface.OnClickListener {
    final Conversation conversation;

    ConversationDialogClickListener5(Conversation conversation) {
        this.conversation = conversation;
    }

    public void onClick(DialogInterface dialog, int which) {
        conversation.removeDialog(8);
    }
}
