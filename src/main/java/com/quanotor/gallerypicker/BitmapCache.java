/*
 * Sizes cached bitmaps in kilobytes, so the LRU capacity given to the constructor acts as a
 * kilobyte budget rather than an entry count.
 */
package com.quanotor.gallerypicker;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

final class BitmapCache extends LruCache {

    BitmapCache(int cacheSize) {
        super(cacheSize);
    }

    protected int sizeOfBitmap(String key, Bitmap bitmap) {
        if (Build.VERSION.SDK_INT < 12) {
            // Before API 12 getByteCount is not available, so row bytes times height is used
            // instead; for example, 400-byte rows times 100 rows gives 40000 bytes, which integer
            // division turns into 39 KB.
            int size = (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
            if (MediaGalleryBase.stopRequested == 0)
                return size;
        }
        return bitmap.getByteCount() / 1024;
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeOfBitmap((String) key,(Bitmap) value);
    }
}
