package com.quanotor;

import java.util.Comparator;

final class TimestampedEntryComparator implements Comparator {
    TimestampedEntryComparator() {
    }

    public int compareEntries(TimestampedEntry left, TimestampedEntry right) {
        return left.timestamp == right.timestamp ? left.key.compareTo(right.key) : left.timestamp < right.timestamp ? 1 : -1;
    }

    public int compare(Object obj, Object obj2) {
        return compareEntries((TimestampedEntry) obj, (TimestampedEntry) obj2);
    }
}
