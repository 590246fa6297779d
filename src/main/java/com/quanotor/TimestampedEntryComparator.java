/*
 * Orders TimestampedKey entries by timestamp, newest first, breaking ties by key.
 */
package com.quanotor;

import java.util.Comparator;

final class TimestampedEntryComparator implements Comparator {
    TimestampedEntryComparator() {
    }

    public int compareEntries(TimestampedKey left, TimestampedKey right) {
        // The larger timestamp sorts first, e.g. 200 before 100; equal timestamps fall back to the
        // keys' compareTo.
        return left.timestamp == right.timestamp ? left.key.compareTo(right.key) : left.timestamp < right.timestamp ? 1 : -1;
    }

    public int compare(Object obj, Object obj2) {
        return compareEntries((TimestampedKey) obj, (TimestampedKey) obj2);
    }
}
