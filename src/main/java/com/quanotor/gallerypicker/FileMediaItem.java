/*
 * Adapts a file path into a MediaItem whose URI is a file URI built from that path, with an id and
 * a date taken supplied by the caller. It yields no thumbnail: getThumbnail ignores its size
 * argument and loadThumbnail returns null, so callers must provide their own placeholder. getPath
 * returns a fixed label decoded once in the static initializer, while getDisplayName returns the
 * path part of the file URI.
 */
package com.quanotor.gallerypicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;

import jo.yousef.whatsapp.yo;

public class FileMediaItem implements MediaItem {
    private static final String label;
    private final MediaSource host;
    private long id;
    private long dateTaken;
    private final ContentResolver resolver;
    private final Uri uri;

    public FileMediaItem(MediaSource host, ContentResolver resolver, String filename, long id, long dateTaken) {
        this.host = host;
        this.resolver = resolver;
        // Uri.fromFile builds a file-scheme URI. For "/data/a.jpg", getDisplayName later returns
        // "/data/a.jpg".
        this.uri = Uri.fromFile(new File(filename));
        this.id = id;
        this.dateTaken = dateTaken;
    }

    @Override
    public Bitmap getThumbnail(int type) {
        return loadThumbnail(0, 0);
    }

    public Bitmap loadThumbnail(int type, int targetSize) {
        return null;
    }

    @Override
    public String getPath() {
        return label;
    }

    @Override
    public String getDisplayName() {
        return this.uri.getPath();
    }

    @Override
    public long getDateTaken() {
        return this.dateTaken;
    }

    @Override
    public Uri getUri() {
        return this.uri;
    }

    @Override
    public long getId() {
        return this.id;
    }

    static {
        // Decodes the single label with the same per-position XOR, keyed by index mod 5, and then
        // passes it through yo.ApplyYou.
        String encoded = "";
        char[] charArray = encoded.toCharArray();
        int length = charArray.length;
        int i = 0;
        while (length > i) {
            char c = charArray[i];
            char c2 = 's';
            switch (i % 5) {
                case 0:
                    c2 = '!';
                    break;
                case 1:
                    c2 = '8';
                    break;
                case 2:
                    c2 = 't';
                    break;
                case 3:
                    c2 = 'W';
                    break;
            }
            charArray[i] = (char) (c2 ^ c);
            i++;
        }
        label = yo.ApplyYou(new String(charArray).intern());
    }
}
