/*
 * Orders packets newest first by timestamp: a later packet compares as smaller, so timestamp 200
 * sorts before 100, and equal timestamps compare as 0.
 */
package com.quanotor.notification;

import com.quanotor.protocol.Packet;

import java.util.Comparator;

class ReverseTimeComparator implements Comparator {
    final PopupNotification notification;

    ReverseTimeComparator(final PopupNotification notification) {
        this.notification = notification;
    }

    public int compareByTime(Packet first, Packet second) {
        return (first.timestamp == second.timestamp) ? 0 : ((first.timestamp < second.timestamp) ? 1 : -1);
    }

    @Override
    public int compare(Object first, Object second) {
        return compareByTime((Packet) first, (Packet) second);
    }
}
