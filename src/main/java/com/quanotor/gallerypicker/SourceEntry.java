/*
 * Cursor over one MediaSource for the merge. advance steps from index -1 to the next item and
 * caches it with its date taken. It returns false once the last index is reached, so an empty
 * source fails at once, and item and timestamp then keep their last values.
 */
package com.quanotor.gallerypicker;

class SourceEntry {

    private int position;
    private final MediaSource source;
    MediaItem item;
    long timestamp;
    int sourceIndex;

    public SourceEntry(MediaSource source, int sourceIndex) {
        this.position = -1;
        this.source = source;
        this.sourceIndex = sourceIndex;
    }

    public boolean advance() {
        if (this.position >= this.source.getCount() - 1) {
            return false;
        } else {
            this.position++;
            this.item = this.source.getItem(this.position);
            this.timestamp = this.item.getDateTaken();
            return true;
        }
    }
}
