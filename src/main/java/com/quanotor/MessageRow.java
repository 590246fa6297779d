/*
 * Pairs a name with a MessageEntry. The count comes from the entry's getPreferredType, and the
 * timestamp for an index comes from its getBytesForType.
 */
package com.quanotor;

class MessageRow {
    MessageEntry source;
    String name;

    MessageRow(String str, MessageEntry messageEntry) {
        this.name = str;
        this.source = messageEntry;
    }

    int getCount() {
        return this.source.getPreferredType();
    }

    long getTimestamp(int i) {
        return this.source.getBytesForType(i);
    }
}
