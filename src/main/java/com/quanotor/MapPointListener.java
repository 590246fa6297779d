/*
 * Receives a GeoPoint and two integer coordinates when a map changes.
 */
package com.quanotor;

import com.google.android.maps.GeoPoint;

public interface MapPointListener {
    public abstract void onMapChanged(GeoPoint geopoint, int x, int y);
}
