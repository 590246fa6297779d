/*
 * Runs after a delete and may clear a group chat's new-message count before the conversation's
 * scroll state is updated. The item just after the adapter's last seen position is treated as the
 * first unseen message. If any packet in the map has a timestamp at or after that item's
 * timestamp, the count is reset to 0.
 */
package com.quanotor;

import com.quanotor.protocol.Packet;

import java.util.HashMap;
import java.util.Iterator;

class ConversationScrollCallback
implements DeleteCallback {
    final Conversation conversation;
    /**
     * Packets supplied by the caller; only their timestamps are read here.
     */
    final HashMap messageMap;

    ConversationScrollCallback(Conversation conversation, HashMap hashMap) {
        this.conversation = conversation;
        this.messageMap = hashMap;
    }

    @Override
    public void onDeleted() {
        int n = App.debugFlag;
        // Only group chats with a positive new-message count are checked; other conversations go
        // straight to the scroll update.
        if (Conversation.isGroupChat(this.conversation) && Conversation.getNewMessageCount(this.conversation) > 0) {
            int n2 = ConversationAdapter.getLastSeenPosition(this.conversation.adapter);
            // Example: with last seen 4 and 7 items, item 5 is compared; with 5 items there is no
            // such item and the count is kept.
            if (this.conversation.adapter.getCount() > n2 + 1) {
                Packet message = (Packet)this.conversation.adapter.getItem(n2 + 1);
                Iterator iterator = this.messageMap.values().iterator();
                do {
                    if (!iterator.hasNext()) break;
                    if (((Packet)iterator.next()).timestamp >= message.timestamp) {
                        Conversation.setNewMessageCount(this.conversation, 0);
                        if (n == 0) break;
                    }
                } while (n == 0);
            }
        }
        // Runs on every path, whether or not the count was reset.
        Conversation.updateScrollState(this.conversation);
    }
}
