/*
 * Deferred scroll for a Conversation: it disables transcript mode, selects the index just past the
 * adapter's last item at position pixels from the top, then clears both scroll flags.
 */
package com.quanotor;

class ConversationScrollRunnable implements Runnable {
    final Conversation conversation;
    final int position;

    ConversationScrollRunnable(Conversation conversation, int position) {
        this.conversation = conversation;
        this.position = position;
    }

    @Override
    public void run() {
        conversation.listView.setTranscriptMode(0);
        int selection = conversation.adapter.getCount();
        if (Conversation.getHeaderView(conversation) != null) {
            // A header view takes list index 0, so adapter indices shift by one; for example, 10
            // items with a header give selection 11.
            ++selection;
        }

        conversation.listView.setSelectionFromTop(selection, position);
        Conversation.setScrollPending(conversation, false);
        Conversation.setScrollingToPosition(conversation, false);
    }
}
