/*
 * Turns a tap on a dialog list item into a call to Conversation.onDialogOptionSelected with the
 * conversation, text and request code captured at construction.
 */
package com.quanotor;

import android.content.DialogInterface;

class ConversationDialogClickListener implements DialogInterface.OnClickListener
{

    final int[] ids;
    final int requestCode;
    final Conversation conversation;
    final String text;

    ConversationDialogClickListener(Conversation conversation, int[] ids, String text, int requestCode) {
        this.conversation = conversation;
        this.ids = ids;
        this.text = text;
        this.requestCode = requestCode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // which is the position of the tapped item, so ids needs one entry per item in the same
        // order; for example, tapping the third item passes ids[2].
        Conversation.onDialogOptionSelected(this.conversation, ids[which], text, requestCode);
    }

}
