/*
 * Represents one video in the gallery picker on top of ImageMediaItem, changing how thumbnails are
 * produced and how items compare. A static initializer fills a three-entry string table once per
 * class load, and its entries serve as the log tag, the log message and the toString prefix.
 * getThumbnail either loads the stored thumbnail by row id through BitmapDecoder or has
 * createThumbnail decode a frame from the file path, depending on the requested size. equals and
 * hashCode both key on the content URI, so two items for the same URI match in sets and maps.
 */
package com.quanotor.gallerypicker;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import jo.yousef.whatsapp.yo;

public class VideoItem extends ImageMediaItem implements MediaItem {

    /**
     * Filled once by the static block below: slot 0 is the log message, slot 1 the log tag and
     * slot 2 the toString prefix.
     */
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] arrayOfString = new String[3];
        String[] array = arrayOfString;

        String string = "";
        int i = -1;
        // Each pass XORs the current string with a key that repeats every five characters, passes
        // the result through yo.ApplyYou and stores it; i tracks the next slot (-1, then 0, then
        // 1), and the pass with i == 1 publishes the table and leaves the loop, so exactly three
        // passes run.
        while (true) {
            char[] charArray = string.toCharArray();
            int length = charArray.length;
            for (int j = 0; j < length; j++) {
                char c = charArray[j];
                char key;
                switch (j % 5) {
                    case 0:
                        key = 16;
                        break;
                    case 1:
                        key = '!';
                        break;
                    case 2:
                        key = 'Q';
                        break;
                    case 3:
                        key = 19;
                        break;
                    default:
                        key = '6';
                        break;
                }

                charArray[j] = (char) (c ^ key);
            }
            String word = new String(charArray).intern();
            String decoded = yo.ApplyYou(word);

            switch (i) {
                case 0:
                    arrayOfString[1] = decoded;
                    i = 1;
                    string = "";
                    arrayOfString = array;
                    continue;
                case 1:
                    arrayOfString[2] = decoded;
                    strings = array;
                    break;
                default:
                    arrayOfString[0] = decoded;
                    i = 0;
                    string = "";
                    arrayOfString = array;
                    continue;
            }
            break;
        }

    }

    protected VideoItem(CursorDataSource paramCursorDataSource, ContentResolver paramContentResolver, long paramLong1, int paramInt, Uri paramUri, String paramString1, String paramString2, long paramLong2, String paramString3) {
        super(paramCursorDataSource, paramContentResolver, paramLong1, paramInt, paramUri, paramString1, paramString2, paramLong2, paramString3);
    }

    @Override
    public Bitmap getThumbnail(int paramInt) {
        BitmapFactory.Options localOptions = new BitmapFactory.Options();
        localOptions.inPurgeable = true;
        localOptions.inInputShareable = true;
        Bitmap localBitmap = null;
        // Sizes below 144 use the stored thumbnail looked up by row id; any failure is logged and
        // null is returned instead of being thrown.
        if (paramInt < 144) {
            try {
                long id = this.id;
                localBitmap = BitmapDecoder.getInstance().loadThumbnail(this.resolver, id, 3, localOptions, true);
            } catch (Throwable e) {
                Log.e(strings[1], strings[0], e);
            }
        } else {
            // Sizes of 144 and up decode a frame from the file; createThumbnail ignores both
            // arguments.
            localBitmap = createThumbnail(paramInt, paramInt * paramInt * 2);
        }
        return localBitmap;
    }

    @Override
    public Bitmap createThumbnail(int width, int height) {
        // On API level 8 and above ThumbnailUtils decodes a frame from the file at path; older
        // devices use MediaUtils.loadEmbeddedThumbnail on the same path.
        Bitmap thumbnail = Build.VERSION.SDK_INT >= 8
                ? ThumbnailUtils.createVideoThumbnail(this.path, 1)
                : com.lanvedor.util.MediaUtils.loadEmbeddedThumbnail(this.path);
        return thumbnail;
    }

    @Override
    public boolean equals(Object paramObject) {
        return (paramObject != null)
                && (paramObject instanceof VideoItem)
                && (getUri().equals(((VideoItem) paramObject).getUri()));
    }

    @Override
    public int hashCode() {
        // Hashing the URI's string form keeps hashCode consistent with equals, since Android's
        // Uri.equals compares string forms.
        return getUri().toString().hashCode();
    }

    @Override
    public String toString() {
        StringBuilder localStringBuilder = new StringBuilder(strings[2]);
        localStringBuilder.append(this.id);
        return localStringBuilder.toString();
    }

}
