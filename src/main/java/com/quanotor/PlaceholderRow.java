/*
 * A message row with no backing data that stands for length rows starting at offset, each of them
 * reporting timestamp 0.
 */
package com.quanotor;

class PlaceholderRow extends MessageRow {
    int length;
    int offset;

    PlaceholderRow(int offset, int length) {
        super(null, null);
        this.offset = offset;
        this.length = length;
    }

    @Override
    int getCount() {
        return this.length;
    }

    @Override
    long getTimestamp(int position) {
        return 0;
    }
}
