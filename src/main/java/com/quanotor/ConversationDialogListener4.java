/*
 * Dialog button handler that, for any button, removes the Conversation activity's managed dialog
 * with id 9, so the next showDialog call for that id rebuilds it.
 */
package com.quanotor;

import android.content.DialogInterface;

class ConversationDialogListener4 implements DialogInterface.OnClickListener {

    final Conversation conversation;

    ConversationDialogListener4(Conversation conversation1) {
        conversation = conversation1;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        conversation.removeDialog(9);
    }
}
