/*
 * Presents a single content URI as a one-item media source with no buckets, loading or change
 * observation.
 */
package com.quanotor.gallerypicker;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;

import java.util.HashMap;

public class MediaStoreSource implements MediaSource {

    private MediaItem cursorSource;
    private Uri uri;

    public MediaStoreSource(ContentResolver resolver, Uri uri) {
        this.uri = uri;
        this.cursorSource = new UriMediaItem(this, resolver, uri);
    }

    /**
     * Always 1, even after reset, when getItem(0) then returns null.
     */
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public MediaItem getItem(int i) {
        if (i == 0) {
            return this.cursorSource;
        } else {
            return null;
        }
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public void reload() {
    }

    /**
     * Throws because a single URI has no buckets; callers must not ask this source for them.
     */
    @Override
    public HashMap getBuckets() {
        throw new UnsupportedOperationException();
    }

    /**
     * Drops both references. The source is not rebuilt after this, and reload does nothing.
     */
    @Override
    public void reset() {
        this.cursorSource = null;
        this.uri = null;
    }

    @Override
    public void registerObserver(ContentObserver observer) {
    }

    @Override
    public void unregisterObserver(ContentObserver observer) {
    }
}
