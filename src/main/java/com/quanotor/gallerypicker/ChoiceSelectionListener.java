package com.quanotor.gallerypicker;

/** What a media source should list: storage, media type bits (1 images, 4 videos), sort order and bucket. */
final class ChoiceSelectionListener {
    final MediaStoreScope scope;
    final int mediaType;
    final int sortOrder;
    final String bucketId;

    ChoiceSelectionListener(MediaStoreScope scope, int mediaType, int sortOrder, String bucketId) {
        this.scope = scope;
        this.mediaType = mediaType;
        this.sortOrder = sortOrder;
        this.bucketId = bucketId;
    }
}
