/*
 * Shows the conversation's long-press menu on a long click and returns true so the view does not
 * also perform a normal click.
 */
package com.quanotor;

import android.view.View;

class ConversationLongClickListener implements View.OnLongClickListener {
    final Conversation conversation;

    ConversationLongClickListener(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public boolean onLongClick(View view) {
        Conversation.showLongPressMenu(this.conversation);
        return true;
    }
}
