/*
 * Orders Packets by ascending timestamp for sorting a conversation's messages. It compares with
 * explicit less-than and equality tests rather than subtraction, so the long difference cannot
 * overflow into a wrong int sign. Equal timestamps count as equal, so their final order depends on
 * the sort used.
 */
package com.quanotor;

import java.util.Comparator;

import com.quanotor.protocol.Packet;

class MessageComparator implements Comparator {
    final Conversation conversation;

    MessageComparator(Conversation conversation){
        this.conversation = conversation;
    }

    public int compareByTimestamp(Packet msg1, Packet msg2) {
        return (msg1.timestamp == msg2.timestamp) ? 0 : ((msg1.timestamp < msg2.timestamp) ? -1 : 1);
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareByTimestamp((Packet)lhs, (Packet)rhs);
    }
}
