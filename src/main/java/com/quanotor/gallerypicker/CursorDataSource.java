/*
 * Backs a media list with a content-provider cursor. The constructor gets the cursor from the
 * subclass's queryCursor. getItem moves the cursor to a position, has the subclass's createItem
 * build the item, and keeps the result in a per-position LRU cache. deactivateCursor marks the
 * cursor stale so the next getCursor requeries it before use, and reset deactivates it, drops the
 * resolver and closes it. Every cursor read is done while synchronized on the instance.
 */
package com.quanotor.gallerypicker;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.util.LruCache;

import com.lanvedor.util.Log;

import java.util.regex.Pattern;

import jo.yousef.whatsapp.yo;

public abstract class CursorDataSource implements MediaSource {
    /**
     * Seven strings filled once by the static initializer: slot 0 is used for the reset log, slots
     * 1 to 4 for the sort order, slot 5 for the getItemUri error log, and slot 6 for the warning
     * when no cursor is returned.
     */
    private static final String[] strings;
    private static final Pattern pattern;

    /**
     * Maps an Integer cursor position to the MediaItem built for it; the default LruCache counts
     * each entry as 1, so it holds at most 512 items.
     */
    private final LruCache itemCache;

    /**
     * Set by deactivateCursor; getCursor requeries the cursor and clears this flag on the next
     * access.
     */
    protected boolean mucknewCursor;
    protected Uri baseUri;
    protected String bucketId;
    protected ContentResolver resolver;
    protected Cursor cursor;
    /**
     * A value of 1 makes buildSortOrder pick strings[3]; any other value picks strings[2].
     */
    protected int sortOrder;

    static {
        // Decodes the obfuscated string table in order
        strings=new String[7];
        // A small state machine: index starts at -1, so the default branch fills slot 0 first,
        // each later case stores the next slot and advances index, and case 5 fills slot 6 and
        // leaves the loop.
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
                // Each character is XORed with one of five keys chosen by its position mod 5, so
                // the keys repeat every five characters.
                array[i] = (char)(dummy2 ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 55 : 73) : 1) : 15) : 16));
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
                    index=2;
                    dummy="";
                    continue;
                case 2 :
                    strings[3]=ve;
                    index=3;
                    dummy="";
                    continue;
                case 3 :
                    strings[4]=ve;
                    index=4;
                    dummy="";
                    continue;
                case 4 :
                    strings[5]=ve;
                    index=5;
                    dummy="";
                    continue;
                case 5 :
                    strings[6]=ve;
                    break;
                default :
                    strings[0]=ve;
                    index=0;
                    dummy="";
                    continue;
            }
            break;
        }

        // The pattern source gets the same per-character transform as the table entries before it
        // is compiled.
        char[] patternArray="".toCharArray();
        int patternLength=patternArray.length;
        for (int i=0;;i++) {
            if (patternLength <= i){
                break;
            }
            char dummy2 = patternArray[i];
            patternArray[i] = (char)(dummy2 ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 55 : 73) : 1) : 15) : 16));
        }
        pattern = Pattern.compile(yo.ApplyYou(new String(patternArray).intern()));
    }

    public CursorDataSource(ContentResolver contentResolver, Uri uri, int sortOrder, String bucketId) {
        itemCache = new LruCache(512);
        mucknewCursor = false;
        this.sortOrder = sortOrder;
        baseUri = uri;
        this.bucketId = bucketId;
        resolver = contentResolver;
        // The fields above are assigned first because queryCursor is abstract and a subclass query
        // builds its URI and sort order from baseUri, bucketId, resolver and sortOrder.
        cursor = queryCursor();
        if (cursor == null)
            Log.w(strings[6]);
        itemCache.trimToSize(0);
    }

    /**
     * Returns null when there is no cursor, either because the query returned none or because
     * reset ran; otherwise it requeries once if deactivateCursor marked the cursor stale.
     */
    private Cursor getCursor() {
        synchronized (this) {
            if (cursor == null)
                return null;
            try {
                if (mucknewCursor) {
                    cursor.requery();
                    mucknewCursor = false;
                }
            } catch (IllegalStateException illegalstateexception) {
                throw illegalstateexception;
            }
            return cursor;
        }
    }

    @Override
    public int getCount() {
        Cursor cursor1 = getCursor();
        // A missing cursor counts as an empty list rather than an error.
        if (cursor1 == null)
            return 0;
        synchronized (this) {
            return cursor1.getCount();
        }
    }

    /**
     * If baseUri already ends in a numeric id, baseUri itself is returned, with an error logged
     * when that id differs from l. If parseId throws NumberFormatException because the last
     * segment is not a number, l is appended instead; for example, a base ending in /images with l
     * = 7 becomes /images/7.
     */
    public Uri getItemUri(long l) {
        Uri uri1;
        try {
            if (ContentUris.parseId(baseUri) != l)
                try {
                    Log.e(strings[5]);
                } catch (NumberFormatException numberformatexception1) {
                    throw numberformatexception1;
                }
            uri1 = baseUri;
        } catch (NumberFormatException numberformatexception) {
            uri1 = ContentUris.withAppendedId(baseUri, l);
        }
        return uri1;
    }

    @Override
    public MediaItem getItem(int i) {
        // Cached items are returned without touching the cursor; i is autoboxed to an Integer key.
        MediaItem mediaitem = (MediaItem) itemCache.get(i);
        if (mediaitem == null) {
            Cursor cursor1 = getCursor();
            if (cursor1 == null)
                return null;
            synchronized (this) {
                // moveToPosition fails for positions outside 0 to count - 1, which yields null and
                // caches nothing, so a later call for the same position tries again.
                mediaitem = cursor1.moveToPosition(i) ? createItem(cursor1) : null;
                if (mediaitem != null) {
                    try {
                        itemCache.put(i, mediaitem);
                    } catch (IllegalStateException illegalstateexception) {
                        throw illegalstateexception;
                    }
                }
            }
        }
        return mediaitem;
    }

    /**
     * Builds one item from the cursor's current row; getItem calls it under the instance lock only
     * after moveToPosition has succeeded.
     */
    protected abstract MediaItem createItem(Cursor cursor);

    protected String buildSortOrder() {
        String order=(sortOrder==1)?(strings[3]):(strings[2]);
        // The chosen direction string appears twice, once after strings[1] and once after
        // strings[4].
        return (strings[1]+order+strings[4]+order);
    }

    /**
     * Left empty here; ImageCursorSource overrides this and the two methods below to work on its
     * cursor.
     */
    @Override
    public void registerObserver(ContentObserver contentObserver) {
    }

    @Override
    public void reload() {
    }

    @Override
    public void unregisterObserver(ContentObserver contentObserver) {
    }

    /**
     * Does nothing without a cursor; otherwise it deactivates the cursor and sets the stale flag
     * so the next getCursor requeries it.
     */
    public void deactivateCursor() {
        try {
            if (cursor != null) {
                cursor.deactivate();
                mucknewCursor = true;
            }
        } catch (IllegalStateException illegalstateexception) {
            throw illegalstateexception;
        }
    }

    @Override
    public boolean isLoaded() {
        try {
            return getCount() == 0;
        } catch (IllegalStateException illegalstateexception) {
            throw illegalstateexception;
        }
    }

    protected abstract Cursor queryCursor();

    @Override
    public void reset() {
        // A failure to deactivate is only logged, so the close below still runs; after reset,
        // getCursor returns null and getCount reports 0.
        try {
            deactivateCursor();
        } catch (IllegalStateException illegalstateexception) {
            Log.logErrorWithCause(strings[0], illegalstateexception);
        }
        try {
            resolver = null;
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        } catch (IllegalStateException illegalstateexception1) {
            throw illegalstateexception1;
        }
    }

}
