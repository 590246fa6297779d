/*
 * Handles a tap in a list dialog by turning the chosen position into a ListItem and passing its
 * value, with the captured contact and packet, to the conversation.
 */
package com.quanotor;

import android.content.DialogInterface;

import com.quanotor.protocol.Packet;

import java.util.List;

class ConversationChoiceListener implements DialogInterface.OnClickListener {
    final Conversation conversation;

    final List items;

    final ConversationRow row;

    final Contact session;

    final Packet target;

    ConversationChoiceListener(ConversationRow row, Conversation conversation, List items, Contact session, Packet packet) {
        super();
        this.row = row;
        this.conversation = conversation;
        this.items = items;
        this.session = session;
        this.target = packet;
    }

    @Override
    public void onClick(DialogInterface dialog, int pos) {
        // pos indexes items directly, so items must hold ListItem objects in the order the dialog
        // shows them, or the get or the cast fails.
        conversation.onListItemChosen(((ListItem) items.get(pos)).value, session, target);
    }
}
