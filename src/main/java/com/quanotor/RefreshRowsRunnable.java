/*
 * Tells each child of the conversation's list view that is a ConversationRow to schedule an
 * invalidate; other child views are skipped.
 */
package com.quanotor;

import android.view.View;

class RefreshRowsRunnable implements Runnable {
    final Conversation conversation;

    RefreshRowsRunnable(final Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void run() {
        int i = 0;
        // The child count is read again on each pass, so the loop follows the list's current
        // children.
        while (i < conversation.listView.getChildCount()) {
            final View row = conversation.listView.getChildAt(i);

            if (row instanceof ConversationRow) {
                ((ConversationRow) row).scheduleInvalidate();
            }

            i++;
        }
    }
}
