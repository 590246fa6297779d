/*
 * Orders packets newest first by timestamp, so a later timestamp sorts before an earlier one; for
 * example, 200 against 100 gives -1.
 */
package com.quanotor;

import com.quanotor.protocol.Packet;

import java.util.Comparator;

class MessageRecencyComparator implements Comparator {
    final HeroWidgetUpdateTask task;

    MessageRecencyComparator(final HeroWidgetUpdateTask task) {
        this.task = task;
    }

    public int compareByTimestamp(final Packet first, final Packet second) {
        return (first.timestamp == second.timestamp) ? 0 : ((first.timestamp < second.timestamp) ? 1 : -1);
    }

    @Override
    public int compare(final Object obj1, final Object obj2) {
        // This is a raw Comparator, so any element that is not a Packet throws ClassCastException
        // here.
        return compareByTimestamp((Packet) obj1, (Packet) obj2);
    }
}
