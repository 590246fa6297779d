/*
 * Builds media sources from a selection. A selection with no scope, or storage that is not
 * mounted, gives an empty source. Otherwise bit 1 of the media type adds an image loader and bit 4
 * a video query, both over external content. When both bits are set, the two are merged under the
 * selection's sort order.
 */
package com.quanotor.gallerypicker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

/** Builds the media sources the gallery lists from the media store. */
final class MediaCacheFactory {
    /**
     * The bucket id is the string hash of the lowercased DCIM/Camera path under external storage,
     * written in decimal.
     */
    static final String cameraBucket = String.valueOf((Environment.getExternalStorageDirectory().toString() + "/DCIM/Camera").toLowerCase().hashCode());

    private MediaCacheFactory() {
    }

    static ChoiceSelectionListener defaultSelection() {
        // The default has no scope, so createSource returns an empty source for it.
        return new ChoiceSelectionListener(null, 0, 1, null);
    }

    static ChoiceSelectionListener selectionFor(MediaStoreScope scope, int mediaType, int sortOrder, String bucketId) {
        return new ChoiceSelectionListener(scope, mediaType, sortOrder, bucketId);
    }

    static MediaSource create(ContentResolver resolver, MediaStoreScope scope, int mediaType, int sortOrder, String bucketId) {
        return createSource(resolver, selectionFor(scope, mediaType, sortOrder, bucketId));
    }

    static MediaSource createEmpty() {
        return new EmptyCursorSource(null);
    }

    static MediaSource createSource(ContentResolver resolver, ChoiceSelectionListener selection) {
        if (selection.scope == null || !isStorageReady(resolver)) {
            return createEmpty();
        }
        MediaSource images = (selection.mediaType & 1) != 0 ? new ImageMediaLoader(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection.sortOrder, selection.bucketId) : null;
        // Type 5 gives both sources, merged; 1 gives images only; 4 gives videos only; 0, or only
        // other bits such as 2, ends in an empty source.
        MediaSource videos = (selection.mediaType & 4) != 0 ? new ImageQuery(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, selection.sortOrder, selection.bucketId) : null;
        if (images != null && videos != null) {
            return new MergedMediaSource(new MediaSource[] { images, videos }, selection.sortOrder);
        }
        return images != null ? images : videos != null ? videos : createEmpty();
    }

    static boolean isStorageReady(ContentResolver resolver) {
        String state = Environment.getExternalStorageState();
        // Storage mounted read-only also counts as ready.
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    /** True while the media scanner is still scanning a volume, so the lists must be loaded again later. */
    static boolean needsRescan(ContentResolver resolver) {
        Cursor cursor = resolver.query(MediaStore.getMediaScannerUri(), new String[] { MediaStore.MEDIA_SCANNER_VOLUME }, null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            // A null cursor, no row, or a null volume all mean no rescan is needed.
            return cursor.moveToFirst() && cursor.getString(0) != null;
        } finally {
            cursor.close();
        }
    }
}
