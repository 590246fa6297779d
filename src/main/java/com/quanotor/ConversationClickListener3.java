/*
 * On click, turns on search mode in the conversation that owns the SearchActionCallback.
 */
package com.quanotor;

import android.view.View;

class ConversationClickListener3 implements View.OnClickListener{
    final SearchActionCallback source;

    ConversationClickListener3(SearchActionCallback source) {
        this.source = source;
    }

    @Override
    public void onClick(View v) {
        Conversation.setSearchActive(source.conversation, true);
    }
}
