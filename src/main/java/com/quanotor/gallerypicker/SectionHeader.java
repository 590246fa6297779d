/*
 * Plain data holder for a gallery section: its type, starting position, label text and item count.
 */
package com.quanotor.gallerypicker;

final class SectionHeader {
    int count;

    String label;

    int position;

    int type;

    SectionHeader(int type, int offset, String label, int count) {
        this.type = type;
        this.position = offset;
        this.label = label;
        this.count = count;
    }
}
