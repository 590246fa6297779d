/*
 * Memory tier of BitmapLoader: an LruCache measured in kilobytes of bitmap data that moves entries
 * dropped for space into the loader's soft-reference map. Only evictions are moved; explicit
 * removes and replacements leave the soft map alone.
 */
package com.lanvedor.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.quanotor.protocol.MessageKey;

import java.lang.ref.SoftReference;

class BitmapLruCache extends LruCache {
    final BitmapLoader owner;

    BitmapLruCache(BitmapLoader loader, int maxSize) {
        super(maxSize);
        owner = loader;
    }

    protected int sizeOfBitmap(MessageKey key, Bitmap bitmap) {
        // Integer division, so 160000 bytes count as 156.
        return BitmapUtils.getBitmapByteCount(bitmap) / 1024;
    }

    /**
     * The evicted bitmap is not recycled, since the soft map still refers to it; its key leaves
     * cacheKeys because it is no longer in memory.
     */
    protected void moveToSoftCache(boolean evicted, MessageKey key, Bitmap oldBitmap, Bitmap newBitmap) {
        if (evicted) {
            BitmapLoader.getSoftCache(owner).put(key, new SoftReference(oldBitmap));
            BitmapLoader.getCacheKeys(owner).remove(key);
        }
    }

    @Override
    protected void entryRemoved(boolean evicted, Object key, Object oldBitmap, Object newBitmap) {
        moveToSoftCache(evicted, (MessageKey) key, (Bitmap) oldBitmap, (Bitmap) newBitmap);
    }

    @Override
    protected int sizeOf(Object key, Object value) {
        return sizeOfBitmap((MessageKey) key, (Bitmap) value);
    }
}
