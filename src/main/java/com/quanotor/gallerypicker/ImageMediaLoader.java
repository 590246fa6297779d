/*
 * Loads image rows from the content store at the given URI and turns each row into a media item,
 * with the bucket id added as an extra selection argument when one is set. queryCursor joins the
 * shared projection with a selection and argument list picked by the same bucketId null test, and
 * buildItem reads each row by fixed column positions, so the projection order and those indices
 * must change together. getBuckets runs a second, two-column query with the same selection and
 * returns a map from each row's second column to its first. The three static string tables are
 * filled once at class load, before any instance exists.
 */
package com.quanotor.gallerypicker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;

import jo.yousef.whatsapp.yo;

public class ImageMediaLoader extends CursorDataSource implements MediaSource
{
    /**
     * Six entries: indices 0 and 1 are the selections for the no-bucket and bucket cases, and 2 to
     * 5 are the query parameter value and name and the two columns used by getBuckets.
     */
    private static final String[] selectionStrings;
    /**
     * Three base selection arguments; buildSelectionArgs returns this array itself when no bucket
     * is set, so it must never be written to.
     */
    private static final String[] selectionArgs;
    /**
     * Eight column names, read by position 0 to 7 in buildItem.
     */
    static final String[] projection;
    
    public ImageMediaLoader(final ContentResolver contentResolver, final Uri uri, final int mode, final String bucketId) {
        super(contentResolver, uri, mode, bucketId);
    }
    
    @Override
    protected MediaItem createItem(final Cursor cursor) {
        // Row mapping lives in buildItem, which reads the cursor's current row and position, so
        // the cursor must already sit on the wanted row.
        return this.buildItem(cursor);
    }
    
    protected ImageMediaItem buildItem(final Cursor cursor) {
        final long id = cursor.getLong(0);
        final String primary = cursor.getString(1);
        long timestamp;
        // A zero in column 2 falls back to column 7 times 1000, e.g. 1234 in column 7 gives
        // 1234000; if both are zero the item gets 0.
        if ((timestamp = cursor.getLong(2)) == 0L) {
            timestamp = 1000L * cursor.getLong(7);
        }
        final int value = cursor.getInt(4);
        final String secondary = cursor.getString(5);
        final String extraText = cursor.getString(6);
        String label;
        // Column 5 is the label only when it is non-null and non-empty, so an empty string there
        // falls back to column 1 just like null.
        if (secondary != null && secondary.length() != 0) {
            label = secondary;
        }
        else {
            label = primary;
        }
        // Column 6 goes in as the extra text and column 4 as the int value, and the row's cursor
        // position is passed next to the id and the URI built from it.
        return new CursorMediaItem(this, this.resolver, id, cursor.getPosition(), this.getItemUri(id), primary, extraText, timestamp, label, value);
    }
    
    protected String[] buildSelectionArgs() {
        String[] array;
        // With a bucket set, a new array one longer is built, e.g. three base arguments give four
        // with bucketId last, and buildSelection picks selectionStrings[1] in the same case, so
        // that selection has to take the extra trailing argument.
        if (this.bucketId != null) {
            final int length = ImageMediaLoader.selectionArgs.length;
            array = new String[length + 1];
            System.arraycopy(ImageMediaLoader.selectionArgs, 0, array, 0, length);
            array[length] = this.bucketId;
        }
        else {
            // No copy is made here; the shared static array is handed out as it is.
            array = ImageMediaLoader.selectionArgs;
        }
        return array;
    }
    
    protected String buildSelection() {
        String s;
        // Uses the same null test as buildSelectionArgs, so the selection and its arguments always
        // come from the same case.
        if (this.bucketId == null) {
            s = ImageMediaLoader.selectionStrings[0];
        }
        else {
            s = ImageMediaLoader.selectionStrings[1];
        }
        return s;
    }
    
    @Override
    protected Cursor queryCursor() {
        // Selection and arguments are rebuilt on every call from the current bucketId, and the
        // columns come back in projection order for buildItem.
        return MediaStore.Images.Media.query(this.resolver, this.baseUri, ImageMediaLoader.projection, this.buildSelection(), this.buildSelectionArgs(), this.buildSortOrder());
    }
    
    @Override
    public HashMap getBuckets() {
        // The stop flag is read once; when it is nonzero the loop below ends after the first row.
        final boolean stopped = MediaGalleryBase.stopRequested != 0;
        // Adds a query parameter named by selectionStrings[3] with value selectionStrings[2] to a
        // new URI built from the base; the base URI itself is left unchanged.
        final Uri build = this.baseUri.buildUpon().appendQueryParameter(ImageMediaLoader.selectionStrings[3], ImageMediaLoader.selectionStrings[2]).build();
        // Only two columns are fetched, selectionStrings[5] as column 0 and selectionStrings[4] as
        // column 1, with the same selection as queryCursor and no sort order.
        final Cursor query = MediaStore.Images.Media.query(this.resolver, build, new String[] { ImageMediaLoader.selectionStrings[5], ImageMediaLoader.selectionStrings[4] }, this.buildSelection(), this.buildSelectionArgs(), null);
        HashMap<String, String> hashMap;
        try {
            hashMap = new HashMap<String, String>();
            do {
                // Normal exit: the map is returned once the cursor runs out, and the finally block
                // still closes the cursor.
                if (!query.moveToNext()) {
                    return hashMap;
                }
                String name = query.getString(0);
                final String key = query.getString(1);
                // A null name is stored as an empty string; a null key is kept as well, since
                // HashMap allows one null key.
                if (name == null) {
                    name = "";
                }
                // A later row with the same key overwrites the earlier one, so the last row wins.
                hashMap.put(key, name);
            } while (!stopped);
        }
        finally {
            // Closing in finally frees the cursor on both return paths and when a read throws.
            query.close();
        }
        // Reached only when the stop flag ended the loop after a single row.
        return hashMap;
    }
    
    // Decodes the obfuscated string tables.
    static {
        // Each char is XORed with a key chosen by its position mod 5 (102, 16, 4, 106, 48
        // repeating), and the result is interned and passed through yo.ApplyYou; a stage counter
        // then stores six results in the first array, three in a second and eight in a third.
        String[] target = new String[6];
        String encoded = "";
        int stage = -1;
        String[] values = target;
        int index = 0;
        String[] selectionStringsValue = null;
        String[] selectionArgsValue = null;
        while (true) {
            final char[] chars = encoded.toCharArray();
            final int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                final char c = chars[pos];
                final int key;
                switch (pos % 5) {
                    case 0:
                        key = 102;
                        break;
                    case 1:
                        key = 16;
                        break;
                    case 2:
                        key = 4;
                        break;
                    case 3:
                        key = 106;
                        break;
                    default:
                        key = 48;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            final String decoded = yo.ApplyYou(new String(chars).intern());
            // Each stage stores the current result at index and moves to the next slot; the first
            // pass, with stage -1, falls to default and fills index 0.
            switch (stage) {
                case 0:
                    target[index] = decoded;
                    encoded = "";
                    index = 2;
                    target = values;
                    stage = 1;
                    continue;
                case 1:
                    target[index] = decoded;
                    encoded = "";
                    index = 3;
                    target = values;
                    stage = 2;
                    continue;
                case 2:
                    target[index] = decoded;
                    encoded = "";
                    index = 4;
                    target = values;
                    stage = 3;
                    continue;
                case 3:
                    target[index] = decoded;
                    index = 5;
                    target = values;
                    encoded = "";
                    stage = 4;
                    continue;
                case 4:
                    target[index] = decoded;
                    // After the sixth entry the first array becomes selectionStrings, and a fresh
                    // three-entry array starts again at index 0.
                    selectionStringsValue = values;
                    target = new String[3];
                    encoded = "";
                    stage = 5;
                    values = target;
                    index = 0;
                    continue;
                case 5:
                    target[index] = decoded;
                    encoded = "";
                    stage = 6;
                    index = 1;
                    target = values;
                    continue;
                case 6:
                    target[index] = decoded;
                    encoded = "";
                    stage = 7;
                    index = 2;
                    target = values;
                    continue;
                case 7:
                    target[index] = decoded;
                    // After the third entry that array becomes selectionArgs, and an eight-entry
                    // array starts, which ends up as projection.
                    selectionArgsValue = values;
                    target = new String[8];
                    encoded = "";
                    stage = 8;
                    values = target;
                    index = 0;
                    continue;
                case 8:
                    target[index] = decoded;
                    encoded = "";
                    stage = 9;
                    index = 1;
                    target = values;
                    continue;
                case 9:
                    target[index] = decoded;
                    encoded = "";
                    stage = 10;
                    index = 2;
                    target = values;
                    continue;
                case 10:
                    target[index] = decoded;
                    encoded = "";
                    stage = 11;
                    index = 3;
                    target = values;
                    continue;
                case 11:
                    target[index] = decoded;
                    encoded = "";
                    stage = 12;
                    index = 4;
                    target = values;
                    continue;
                case 12:
                    target[index] = decoded;
                    index = 5;
                    encoded = "";
                    stage = 13;
                    target = values;
                    continue;
                case 13:
                    target[index] = decoded;
                    index = 6;
                    encoded = "";
                    stage = 14;
                    target = values;
                    continue;
                case 14:
                    target[index] = decoded;
                    index = 7;
                    encoded = "";
                    stage = 15;
                    target = values;
                    continue;
                case 15:
                    target[index] = decoded;
                    // The eighth projection entry ends the loop through the break that follows the
                    // switch.
                    break;
                default:
                    target[index] = decoded;
                    encoded = "";
                    index = 1;
                    target = values;
                    stage = 0;
                    continue;
            }
            break;
        }
        selectionStrings = selectionStringsValue;
        selectionArgs = selectionArgsValue;
        projection = values;
    }
}
