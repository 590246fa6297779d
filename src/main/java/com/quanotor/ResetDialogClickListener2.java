/*
 * On confirm, removes dialog 11 from the conversation and submits the text currently in its entry
 * field with the flag set to true. It then clears the conversation's reset-requested flag.
 */
package com.quanotor;

import android.content.DialogInterface;

class ResetDialogClickListener2 implements DialogInterface.OnClickListener {
    final Conversation conversation;

    ResetDialogClickListener2(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.conversation.removeDialog(11);
        String num = this.conversation.textEntry.getText().toString();
        Conversation.submitText(this.conversation, num, true);
        Conversation.setResetRequested(this.conversation, false);
    }
}
