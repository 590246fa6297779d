/*
 * Dialog button listener that calls removeDialog(12) on the conversation whatever button was
 * pressed, ignoring the dialog and button arguments.
 */
package com.quanotor;

import android.content.DialogInterface;

class ConversationDialogListener2 implements DialogInterface.OnClickListener {
    final Conversation conversation;

    ConversationDialogListener2(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.conversation.removeDialog(12);
    }
}
