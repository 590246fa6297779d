/*
 * Access-ordered LinkedHashMap that drops its least recently used entry once its size exceeds
 * maxSize.
 */
package com.lanvedor.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache2 extends LinkedHashMap
{

    public LruCache2(int maxSize)
    {
        // A capacity of ceil(maxSize/0.75)+1 holds maxSize entries without rehashing: 30 gives 41.
        super((int)Math.ceil((float)maxSize / 0.75F) + 1, 0.75F, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest)
    {
        return size() > maxSize;
    }

    private static final float loadFactor = 0.75F;
    private int maxSize;
}
