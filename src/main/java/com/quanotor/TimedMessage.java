/*
 * Pairs a protocol packet with a timestamp supplied by the caller.
 */
package com.quanotor;

import com.quanotor.protocol.Packet;

public class TimedMessage {
    public Packet message;
    public long timestamp;

    public TimedMessage(Packet packet, long timestamp) {
        this.message = packet;
        this.timestamp = timestamp;
    }
}
