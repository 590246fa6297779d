/*
 * Click handler for the conversation list: if the last item is already visible, it switches to
 * always-scroll transcript mode and scrolls to the bottom. Fast scroll is disabled in every case.
 */
package com.quanotor;

import android.view.View;

class ConversationScrollListener3 implements View.OnClickListener {
    final Conversation owner;

    ConversationScrollListener3(Conversation conversation) {
        owner = conversation;
    }

    @Override
    public void onClick(View v) {
        if (owner.listView.getLastVisiblePosition() >= owner.listView.getCount() - 1) {
            owner.listView.setTranscriptMode(2);
            Conversation.scrollToBottom(owner);
        }
        owner.listView.setFastScrollEnabled(false);
    }
}
