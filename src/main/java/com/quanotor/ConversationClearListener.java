/*
 * Callback that, on success, empties the conversation's pending and loaded message lists and marks
 * the conversation for refresh. On failure it only redraws the adapter.
 */
package com.quanotor;

class ConversationClearListener implements PickerCallback {
    final Conversation conversation;

    ConversationClearListener(Conversation conv) {
        this.conversation = conv;
    }

    @Override
    public void onSuccess() {
        // The pending messages are added to a positive pending count before the list is cleared,
        // so they stay counted; a count of zero or less is left unchanged. Example: a count of 3
        // with 2 pending messages becomes 5.
        if (Conversation.getPendingCount(this.conversation) > 0) {
            Conversation.setPendingCount(this.conversation,
                Conversation.getPendingCount(this.conversation) + Conversation.getPendingMessages(this.conversation).size());
        }
        Conversation.getPendingMessages(this.conversation).clear();
        Conversation.getLoadedMessages(this.conversation).clear();
        Conversation.setNeedsRefresh(this.conversation, true);
    }

    @Override
    public void onFailure() {
        this.conversation.adapter.notifyDataSetChanged();
    }
}
