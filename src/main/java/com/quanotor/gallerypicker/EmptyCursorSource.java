/*
 * Implements MediaSource as an always-empty source: no items, null for every position, always
 * loaded, a new empty bucket map on each call, and no-op observer, reload and reset methods.
 */
package com.quanotor.gallerypicker;

import android.database.ContentObserver;

import java.util.HashMap;

class EmptyCursorSource implements MediaSource {
    private EmptyCursorSource() {
    }
    /**
     * The AccessMarker argument is ignored; it only makes this constructor reachable while the
     * no-argument one stays private.
     */
    EmptyCursorSource(AccessMarker accessmarker) {
        this();
    }

    @Override
    public int getCount()
    {
        return 0;
    }

    @Override
    public MediaItem getItem(int i)
    {
        return null;
    }

    @Override
    public boolean isLoaded()
    {
        return true;
    }

    @Override
    public void registerObserver(ContentObserver contentobserver)
    {
    }

    @Override
    public void reload()
    {
    }

    @Override
    public HashMap getBuckets()
    {
        return new HashMap();
    }

    @Override
    public void reset()
    {
    }

    @Override
    public void unregisterObserver(ContentObserver contentobserver)
    {
    }

}
