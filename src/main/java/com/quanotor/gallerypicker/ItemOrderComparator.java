/*
 * Orders SourceEntry objects by ascending timestamp and breaks ties by sourceIndex. The raw
 * Comparator casts both arguments, so any other type throws ClassCastException.
 */
package com.quanotor.gallerypicker;

import java.util.Comparator;

class ItemOrderComparator implements Comparator {
    private ItemOrderComparator() {
    }

    ItemOrderComparator(final AccessMarker marker) {
        this();
    }
    
    public int compareItems(final SourceEntry sourceEntry, final SourceEntry sourceEntry2) {
        if (sourceEntry.timestamp == sourceEntry2.timestamp) {
            // When timestamps are equal, sourceIndex values 3 and 1 give 2, which puts index 1
            // first.
            return sourceEntry.sourceIndex - sourceEntry2.sourceIndex;
        }
        if (sourceEntry.timestamp < sourceEntry2.timestamp) {
            return -1;
        }
        return 1;
    }
    
    @Override
    public int compare(final Object o, final Object o2) {
        return this.compareItems((SourceEntry)o, (SourceEntry)o2);
    }
}
