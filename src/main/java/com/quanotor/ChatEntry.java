/*
 * Pairs a packet with a timestamp and offers the remoteJid of the packet's connection as its
 * string value.
 */
package com.quanotor;

import com.quanotor.protocol.Packet;

class ChatEntry implements StringProvider {
    Packet message;
    long timestamp;

    public ChatEntry(Packet message, long timestamp) {
        this.message = message;
        this.timestamp = timestamp;
    }

    @Override
    public String getValue() {
        return message.connection.remoteJid;
    }
}
