/*
 * A media item for a file on disk. The path string becomes a file URI, which UriMediaItem handles.
 * The long given to the constructor is kept here and returned by both getDuration and
 * getDateTaken. The other overrides defer to the parent unchanged.
 */
package com.quanotor.gallerypicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

public class FileMediaItem2 extends UriMediaItem
{
    /**
     * Set once in the constructor and never changed afterwards.
     */
    private long duration;
    
    public FileMediaItem2(final MediaSource mediaSource, final ContentResolver contentResolver, final String s, final long duration) {
        super(mediaSource, contentResolver, Uri.fromFile(new File(s)));
        this.duration = duration;
    }

    @Override
    public long getDuration() {
        return this.duration;
    }

    @Override
    public Bitmap getThumbnail(int desiredSize) {
        return super.getThumbnail(desiredSize);
    }

    @Override
    public Bitmap decodeScaled(int maxWidth, int maxHeight) {
        return super.decodeScaled(maxWidth, maxHeight);
    }

    @Override
    public String getPath() {
        return super.getPath();
    }

    @Override
    public String getDisplayName() {
        return super.getDisplayName();
    }

    @Override
    public long getId() {
        return super.getId();
    }

    @Override
    public Uri getUri() {
        return super.getUri();
    }

    @Override
    public long getDateTaken() {
        return this.duration;
    }
}
