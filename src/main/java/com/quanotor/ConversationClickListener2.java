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
            Conversation.getSelectionController(conversation).setActive(true);
            Conversation.clearSelection(conversation);
            if (App.debugFlag == 0) {
                return;
            }
        }
        Conversation.refreshSelection(conversation);
    }
}
