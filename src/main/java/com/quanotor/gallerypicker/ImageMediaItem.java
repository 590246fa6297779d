/*
 * Base class for gallery media items. It holds one item's cursor fields and answers MediaItem's
 * getters from them. getThumbnail(size) calls createThumbnail, which subclasses implement, with a
 * pixel budget of twice the square of size.
 */
package com.quanotor.gallerypicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

public abstract class ImageMediaItem implements MediaItem {
    protected final CursorDataSource source;
    protected final ContentResolver resolver;
    protected final long id;
    protected final int position;
    protected final Uri uri;
    protected final String path;
    protected final String bucketName;
    protected final long dateTaken;
    protected final String title;

    protected ImageMediaItem(CursorDataSource source, ContentResolver resolver, long id, int position, Uri uri, String path, String bucketName, long dateTaken, String title) {
        this.source = source;
        this.resolver = resolver;
        this.id = id;
        this.position = position;
        this.uri = uri;
        this.path = path;
        this.bucketName = bucketName;
        this.dateTaken = dateTaken;
        this.title = title;
    }

    public abstract Bitmap createThumbnail(int width, int maxPixels);

    @Override
    public Bitmap getThumbnail(int size) {
        // Size 96 asks for a short side of at least 96 and about 96*96*2 = 18432 pixels.
        return createThumbnail(size, size * size * 2);
    }

    @Override
    public long getDateTaken() {
        return this.dateTaken;
    }

    @Override
    public String getDisplayName() {
        return this.title;
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public String getPath() {
        return this.path;
    }

    @Override
    public Uri getUri() {
        return this.uri;
    }
}
