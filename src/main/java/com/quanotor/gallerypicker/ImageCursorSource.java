/*
 * Supplies images from a content provider as a CursorDataSource. The query adds the bucket id and
 * a fixed second parameter to contentUri, requests MediaMessageCursor.columnNames in the inherited
 * sort order, and turns each row into a FileImageItem. Unlike the base class, it attaches
 * observers to its cursor, and reload marks the cursor stale so the next access requeries it.
 */
package com.quanotor.gallerypicker;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.quanotor.MediaMessageCursor;

import java.util.HashMap;

import jo.yousef.whatsapp.yo;

public class ImageCursorSource extends CursorDataSource {
    /**
     * Base URI given to the superclass; built once in the static initializer.
     */
    public static final Uri contentUri;
    private static final String[] strings;
    static {
        // Decodes the obfuscated string table in order
        strings=new String[3];
        // index starts at -1, so slots fill in the order 0, 1, 2, and case 1 ends the loop after
        // storing slot 2.
        String dummy="";
        int index=-1;
        while(true){
            char[] array=dummy.toCharArray();
            int length=array.length;
            for (int i=0;;i++) {
                if (length <= i){
                    break;
                }
                char dummy2 = array[i];
                array[i] = (char)(dummy2 ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 15 : 120) : 108) : 43) : 91));
            }
            String ve =yo.ApplyYou(new String(array).intern());
            switch (index) {
                case 0 :
                    strings[1]=ve;
                    index=1;
                    dummy="";
                    continue;
                case 1 :
                    strings[2]=ve;
                    break;
                default :
                    strings[0]=ve;
                    index=0;
                    dummy="";
                    continue;
            }
            break;
        }

        char[] uriArray="".toCharArray();
        int uriLength=uriArray.length;
        for (int i=0;;i++) {
            if (uriLength <= i){
                break;
            }
            char dummy2 = uriArray[i];
            uriArray[i] = (char)(dummy2 ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 15 : 120) : 108) : 43) : 91));
        }
        // The URI text goes through the same per-character transform before it is parsed.
        contentUri = Uri.parse(yo.ApplyYou(new String(uriArray).intern()));
    }

    public ImageCursorSource(ContentResolver contentResolver, int i, String s) {
        super(contentResolver, contentUri, i, s);
    }

    @Override
    protected MediaItem createItem(Cursor cursor) {
        // Columns 1, 2 and 5 are read by position, so they depend on the order of
        // MediaMessageCursor.columnNames.
        String path = cursor.getString(1);
        long l = cursor.getLong(2);
        long l1 = cursor.getLong(5);
        return new FileImageItem(this, resolver, path, l, l1);
    }

    @Override
    public void registerObserver(ContentObserver observer) {
        // Observers are attached only when the query returned a cursor; otherwise the call does
        // nothing.
        if (cursor != null) {
            cursor.registerContentObserver(observer);
        }
    }

    @Override
    public void reload() {
        // Deactivation sets the stale flag, so the next getCursor requeries instead of reading old
        // rows.
        deactivateCursor();
    }

    @Override
    public void unregisterObserver(ContentObserver observer) {
        if (cursor != null)
            cursor.unregisterContentObserver(observer);
    }

    @Override
    protected Cursor queryCursor() {
        // Runs from the superclass constructor, which has already set baseUri, bucketId, resolver
        // and sortOrder.
        Uri uri = baseUri.buildUpon().appendQueryParameter(strings[1], bucketId).appendQueryParameter(strings[0], strings[2]).build();
        return this.resolver.query(uri, MediaMessageCursor.columnNames, null, null, this.buildSortOrder());
    }

    @Override
    public HashMap getBuckets() {
        // A new empty map on each call.
        return new HashMap();
    }
}
