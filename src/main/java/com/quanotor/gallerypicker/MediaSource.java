/*
 * Indexed collection of media items that can be reloaded, reset, watched by content observers and
 * grouped into buckets.
 */
package com.quanotor.gallerypicker;

import android.database.ContentObserver;

import java.util.HashMap;

public interface MediaSource {
    HashMap getBuckets();

    int getCount();

    MediaItem getItem(int i);

    boolean isLoaded();

    void registerObserver(ContentObserver contentObserver);

    void reload();

    void reset();

    void unregisterObserver(ContentObserver contentObserver);
}
