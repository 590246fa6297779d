/*
 * Captures a packet, a target string, a retry count and a timestamp at construction. When run, it
 * hands them with the owning ChatDatabase to ChatDatabase.processDelivery, so the call executes on
 * whatever thread runs this Runnable.
 */
package com.quanotor;

import com.quanotor.protocol.Packet;

class DeliveryRunnable implements Runnable {

    final ChatDatabase outer;

    final Packet peer;

    final String target;

    final int retries;

    final long timestamp;

    DeliveryRunnable(ChatDatabase messageStore, Packet packet, String target, int retries, long timestamp) {
        this.outer = messageStore;
        this.peer = packet;
        this.target = target;
        this.retries = retries;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        ChatDatabase.processDelivery(this.outer, this.peer, this.target, this.retries, this.timestamp);
    }

}
