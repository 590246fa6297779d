/*
 * Cursor-backed media source for one bucket, built on a content URI decoded when the class loads.
 * queryCursor asks the content resolver for rows under the bucket id, using the MediaMessageCursor
 * projection and the inherited sort order. createItem turns each row into a CursorMediaItem.
 * Observer calls pass through to the current cursor and do nothing while there is none, and reload
 * only deactivates the cursor. BucketEntry reads contentUri, which triggers this class's static
 * initialization first.
 */
package com.quanotor.gallerypicker;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.quanotor.MediaMessageCursor;

import java.util.HashMap;

import jo.yousef.whatsapp.yo;

public class ImageCursorLoader extends CursorDataSource {
    /**
     * Assigned at the end of the static initializer.
     */
    public static final Uri contentUri;
    private static final String[] strings;

    @Override
    protected MediaItem createItem(Cursor c) {
        // Reads column 1 as a string and column 2 as a long, so the projection used in queryCursor
        // must keep those positions.
        return new CursorMediaItem(this, this.resolver, c.getString(1), c.getLong(2));
    }

    @Override
    public void registerObserver(ContentObserver o) {
        if (this.cursor != null) {
            this.cursor.registerContentObserver(o);
        }
    }

    @Override
    public void reload() {
        // Reloading does not requery here; it only deactivates the current cursor.
        deactivateCursor();
    }

    @Override
    public void unregisterObserver(ContentObserver o) {
        if (this.cursor != null) {
            this.cursor.unregisterContentObserver(o);
        }
    }

    public ImageCursorLoader(ContentResolver r, int pickerType, String bucketId) {
        super(r, contentUri, pickerType, bucketId);
    }

    @Override
    public HashMap getBuckets() {
        // Returns a fresh empty map on every call, so this source reports no buckets.
        return new HashMap();
    }

    @Override
    protected Cursor queryCursor() {
        // Adds two parameters: the bucket id under strings[1], and the fixed value strings[2]
        // under strings[0].
        Uri build = this.baseUri.buildUpon().appendQueryParameter(strings[1], this.bucketId).appendQueryParameter(strings[0], strings[2]).build();
        String[] buildProjection = MediaMessageCursor.columnNames;
        // Selection and its arguments are null, so filtering rests entirely on the query
        // parameters. ContentResolver.query may return null when the URI cannot be served.
        return this.resolver.query(build, buildProjection, null, null, buildSortOrder());
    }

    static {
        // Three-slot table. The default branch writes slot 0 and case 0 writes slot 1. Case 1
        // writes slot 2, publishes the table, then decodes one more string with the same key and
        // parses it into contentUri.
        String[] strs = new String[3];
        String encoded = "";
        int i = -1;
        String[] result = strs;
        int j = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int i2 = 0;
            while (length > i2) {
                char c = chars[i2];
                char c2 = ':';
                switch (i2 % 5) {
                    case 0:
                        c2 = 'a';
                        break;
                    case 1:
                        c2 = 'T';
                        break;
                    case 2:
                        c2 = 'q';
                        break;
                    case 3:
                        c2 = 'I';
                        break;
                }
                chars[i2] = (char) (c2 ^ c);
                i2++;
            }
            String decoded = yo.ApplyYou(new String(chars).intern());
            switch (i) {
                case 0:
                    strs[j] = decoded;
                    j = 2;
                    strs = result;
                    encoded = "";
                    i = 1;
                    continue;
                case 1: {
                    strs[j] = decoded;
                    strings = result;
                    char[] chars2 = "".toCharArray();
                    int length2 = chars2.length;
                    int i3 = 0;
                    while (length2 > i3) {
                        char c3 = chars2[i3];
                        char c4 = ':';
                        switch (i3 % 5) {
                            case 0:
                                c4 = 'a';
                                break;
                            case 1:
                                c4 = 'T';
                                break;
                            case 2:
                                c4 = 'q';
                                break;
                            case 3:
                                c4 = 'I';
                                break;
                        }
                        chars2[i3] = (char) (c4 ^ c3);
                        i3++;
                    }
                    contentUri = Uri.parse(yo.ApplyYou(new String(chars2).intern()));
                    break;
                }
                default:
                    strs[j] = decoded;
                    encoded = "";
                    j = 1;
                    strs = result;
                    i = 0;
                    continue;
            }
            break;
        }
    }
}
