/*
 * Forwards a click on the view it is attached to into Conversation.handleClick, with the
 * conversation captured at construction.
 */
package com.quanotor;

import android.view.View;

class ConversationClickListener4 implements View.OnClickListener {
    final Conversation conversation;

    ConversationClickListener4(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onClick(View view) {
        Conversation.handleClick(this.conversation);
    }
}
