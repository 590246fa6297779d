/*
 * Adapts the Play services LocationListener interface to a platform
 * android.location.LocationListener by forwarding every location update. It also stores the
 * request settings (interval, smallest displacement, passive flag). Nothing in this class reads
 * those settings; only the static accessors return them.
 */
package com.quanotor;

import android.location.Location;

import com.google.android.gms.location.LocationListener;

class DelegatingLocationListener implements LocationListener {
    private android.location.LocationListener delegate;
    private boolean passive;
    private long interval;
    private float smallestDisplacement;

    /**
     * The settings are stored as given, with no checks or changes.
     */
    public DelegatingLocationListener(long interval, float smallestDisplacement, boolean passive, android.location.LocationListener delegate) {
        this.delegate = delegate;
        this.interval = interval;
        this.smallestDisplacement = smallestDisplacement;
        this.passive = passive;
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each update goes straight to the platform listener, on whatever thread delivers it.
        delegate.onLocationChanged(location);
    }

    /**
     * The static getters take the listener as an argument and return its stored field unchanged.
     */
    static float getSmallestDisplacement(DelegatingLocationListener listener) {
        return listener.smallestDisplacement;
    }

    static boolean isPassive(DelegatingLocationListener listener) {
        return listener.passive;
    }

    static long getInterval(DelegatingLocationListener listener) {
        return listener.interval;
    }
}
