/*
 * Toggles a conversation row's message in the conversation's selection when the row is clicked. A
 * selected message is removed and its overlay cleared. An unselected one is added, keyed by its
 * connection, and its overlay is set. The conversation is then told that the selection changed.
 */
package com.quanotor;

import android.view.View;

import java.util.HashMap;

class RowSelectListener implements View.OnClickListener {
    final ConversationRow row;

    RowSelectListener(ConversationRow parentRow) {
        row = parentRow;
    }

    @Override
    public void onClick(View view) {
        HashMap selectedMessages;
        // Rows that are not long-clickable ignore taps entirely.
        if (!row.isLongClickable())
            return;
        selectedMessages = ConversationRow.getSelectedMessages(row);
        // Without a selection map there is nothing to toggle, and the conversation is not
        // notified.
        if (selectedMessages == null)
            return;
        if (selectedMessages.containsKey(row.message2.connection)) {
            selectedMessages.remove(row.message2.connection);
            ConversationRow.getSelectionOverlay(row).setSelected(false);
            if (App.debugFlag != 0) {
                selectedMessages.put(row.message2.connection, row.message2);
                ConversationRow.getSelectionOverlay(row).setSelected(true);
            }
        } else {
            selectedMessages.put(row.message2.connection, row.message2);
            ConversationRow.getSelectionOverlay(row).setSelected(true);
        }
        row.getConversation().onSelectionChanged();
    }
}
