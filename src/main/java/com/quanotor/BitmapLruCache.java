/*
 * Acts as an LRU cache of bitmaps keyed by string. Its capacity is counted in kilobytes: sizeOf
 * charges each entry its pixel memory divided by 1024, so maxKilobytes caps the total bitmap
 * memory held.
 */
package com.quanotor;

import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    final App app;

    BitmapLruCache(App app, int maxKilobytes) {
        super(maxKilobytes);
        this.app = app;
    }

    protected int bitmapSizeKb(String thumbnailID, Bitmap bitmap) {
        // Before API 12 there is no getByteCount, so row bytes times height gives the same figure.
        // Integer division rounds down, so a 100x100 ARGB bitmap (40000 bytes) counts as 39.
        if (Build.VERSION.SDK_INT < 12) {
            return (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
        }
        return bitmap.getByteCount() / 1024;
    }

    @Override // android.support.v4.util.LruCache
    protected int sizeOf(String str, Bitmap bitmap) {
        return bitmapSizeKb(str, bitmap);
    }
}
