/*
 * Dialog button handler that calls Conversations.doResetSync for the bound activity on any button,
 * ignoring which button was clicked.
 */
package com.quanotor;

import android.content.DialogInterface;

class ConversationsDialogListener implements DialogInterface.OnClickListener {

    final Conversations conversations;

    ConversationsDialogListener(Conversations conversations1) {
        conversations = conversations1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        Conversations.doResetSync(conversations);
    }
}
