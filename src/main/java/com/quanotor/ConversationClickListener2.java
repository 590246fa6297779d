/*
 * On a tap with a pending selection, shows the soft keyboard for the conversation's entry field
 * and clears the selection. Otherwise it refreshes the selection.
 */
package com.quanotor;

import android.view.View;

class ConversationClickListener2 implements View.OnClickListener {
    final Conversation conversation;

    ConversationClickListener2(Conversation conversation){
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        if (Conversation.hasPendingSelection(conversation)) {
            conversation.inputMethodManager.showSoftInput(Conversation.getEntry(conversation), 0);
            Conversation.clearSelection(conversation);
            if (App.debugFlag == 0) {
                return;
            }
        }
        Conversation.refreshSelection(conversation);
    }
}
