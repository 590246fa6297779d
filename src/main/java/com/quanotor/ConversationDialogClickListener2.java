/*
 * Opens the conversation's managed dialog with id 16 when the attached view is clicked.
 */
package com.quanotor;

import android.view.View;

class ConversationDialogClickListener2 implements android.view.View.OnClickListener {

    final Conversation conversation;

    ConversationDialogClickListener2(Conversation conversation1) {
        conversation = conversation1;
    }

    @Override
    public void onClick(View view) {
        conversation.showDialog(16);
    }
}
