/*
 * Queries the images MediaStore and turns each cursor row into a media item. It also lists the
 * media buckets under the base URI. The static block fills two tables. The first is strings, with
 * five entries used for the bucket selection and the bucket query. The second is projection, with
 * seven columns. buildImageItem reads projection columns by fixed index, so the order of that
 * table and those indexes must stay in step.
 */
package com.quanotor.gallerypicker;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.HashMap;

import jo.yousef.whatsapp.yo;

public class ImageQuery extends CursorDataSource {


    private static String[] strings;

    // Decodes the XOR-masked string tables.
    static {
        String[] decoded = new String[5];
        char[] data;
        String encoded = "";
        int i = -1;
        String[] result = decoded;
        int j = 0;
        decode:
        while (true) {
            data = encoded.toCharArray();
            int length = data.length;
            for (int m = 0; length > m; m++) {
                char ch = data[m];
                switch (m % 5) {
                    case 0:
                        data[m] = (char) (ch ^ '|');
                        break;
                    case 1:
                        data[m] = (char) (ch ^ 'f');
                        break;
                    case 2:
                        data[m] = (char) (ch ^ 6);
                        break;
                    case 3:
                        data[m] = (char) (ch ^ ' ');
                        break;
                    default:
                        data[m] = (char) (ch ^ ':');
                        break;
                }
            }

            String value = new String(data).intern();
            value = yo.ApplyYou(value);

            switch (i) {
                case 0:
                    decoded[j] = value;
                    encoded = "";
                    j = 2;
                    result = decoded;
                    i = 1;
                    break;
                case 1:
                    decoded[j] = value;
                    encoded = "";
                    j = 3;
                    result = decoded;
                    i = 2;
                    break;
                case 2:
                    decoded[j] = value;
                    encoded = "";
                    j = 4;
                    result = decoded;
                    i = 3;
                    break;
                case 3:
                    decoded[j] = value;
                    strings = result;
                    decoded = new String[7];
                    j = 0;
                    result = decoded;
                    encoded = "";
                    i = 4;
                    break;
                case 4:
                    decoded[j] = value;
                    encoded = "";
                    i = 5;
                    j = 1;
                    result = decoded;
                    break;
                case 5:
                    decoded[j] = value;
                    encoded = "";
                    i = 6;
                    j = 2;
                    result = decoded;
                    break;
                case 6:
                    decoded[j] = value;
                    encoded = "";
                    i = 7;
                    j = 3;
                    result = decoded;
                    break;
                case 7:
                    decoded[j] = value;
                    encoded = "";
                    i = 8;
                    j = 4;
                    result = decoded;
                    break;
                case 8:
                    decoded[j] = value;
                    j = 5;
                    encoded = "";
                    i = 9;
                    result = decoded;
                    break;
                case 9:
                    decoded[j] = value;
                    j = 6;
                    encoded = "";
                    i = 10;
                    result = decoded;
                    break;
                case 10:
                    decoded[j] = value;
                    projection = result;
                    break decode;
                default:
                    decoded[j] = value;
                    encoded = "";
                    j = 1;
                    result = decoded;
                    i = 0;
                    break;
            }
        }
    }

    private static final String[] projection;

    public ImageQuery(ContentResolver resolver, Uri uri, int i,
                      String bucketId) {
        super(resolver, uri, i, bucketId);
    }

    /**
     * Delegates to buildImageItem so subclasses can override the row builder alone.
     */
    @Override
    protected MediaItem createItem(Cursor cursor) {
        return buildImageItem(cursor);
    }

    /**
     * Reads columns 0, 1, 2, 3, 5 and 6 of the projection; column 4 is not used here.
     */
    protected ImageMediaItem buildImageItem(Cursor cursor) {
        long id = cursor.getLong(0);
        String path = cursor.getString(1);
        long modified = cursor.getLong(2);
        // If column 2 is zero, the code uses column 6 scaled from seconds to milliseconds. For
        // example, 0 and 1,500,000,000 give 1,500,000,000,000.
        long finalDate = modified != 0 ? modified : cursor.getLong(6) * 1000L;

        String title = cursor.getString(3);
        String bucketName = cursor.getString(5);

        // An untitled row falls back to its path, so the title is non-empty when the path is.
        if (title == null || title.length() == 0) {
            title = path;
        }

        return new VideoItem(this, resolver, id, cursor.getPosition(),
                getItemUri(id), path, bucketName, finalDate, title);
    }

    /**
     * Returns no selection arguments here; buildSelection puts the bucket id into the selection
     * text itself.
     */
    protected String[] getExtraSelectionArgs() {
        return null;
    }

    /**
     * Null bucketId means no filter, so every image is queried. Otherwise the fixed prefix in
     * strings[0] is followed by the id.
     */
    protected String buildSelection() {
        return this.bucketId != null ? strings[0] + this.bucketId + "" : null;
    }

    @Override
    protected Cursor queryCursor() {
        return MediaStore.Images.Media.query(this.resolver, this.baseUri,
                projection, buildSelection(), getExtraSelectionArgs(), buildSortOrder());
    }

    /**
     * Adds a query parameter to the base URI and reads two columns. It maps the second column to
     * the first, so a repeated key keeps its last row's value. When stopRequested is nonzero, only
     * the first row is read. The finally block closes the cursor even when reading throws.
     */
    @Override
    public HashMap getBuckets() {
        int condition = MediaGalleryBase.stopRequested;
        final Uri modifiedUri = this.baseUri.buildUpon()
                .appendQueryParameter(strings[3], strings[1]).build();

        Cursor cursor = MediaStore.Images.Media.query(this.resolver, modifiedUri,
                new String[]{strings[2], strings[4]}, buildSelection(),
                getExtraSelectionArgs(),
                buildSortOrder());

        try {
            HashMap<String, String> buckets = new HashMap<String, String>();
            while (cursor.moveToNext()) {
                buckets.put(cursor.getString(1), cursor.getString(0));
                if (condition != 0) {
                    break;
                }
            }

            return buckets;
        } finally {
            cursor.close();
        }
    }
}
