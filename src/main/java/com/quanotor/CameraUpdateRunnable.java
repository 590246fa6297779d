/*
 * Runnable that recentres a location picker's map on the picker's last known location and starts a
 * places search around it; that location must be non-null when it runs.
 */
package com.quanotor;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

class CameraUpdateRunnable implements Runnable {
    final boolean animate;
    final LocationPicker2 picker;

    CameraUpdateRunnable(LocationPicker2 locationPicker2, boolean z) {
        this.picker = locationPicker2;
        this.animate = z;
    }

    @Override // java.lang.Runnable
    public void run() {
        // Runs only when no search result is shown yet, or when the caller asked to move anyway;
        // otherwise the map stays where it is.
        if (LocationPicker2.getSearchResult(this.picker) == null || this.animate) {
            LocationPicker2.getGoogleMap(this.picker).animateCamera(CameraUpdateFactory.newLatLng(new LatLng(LocationPicker2.getLastLocationOf(this.picker).getLatitude(), LocationPicker2.getLastLocationOf(this.picker).getLongitude())));
            // The int argument is the fix accuracy truncated and floored at 100: an accuracy of
            // 35.7 gives 100, one of 250.9 gives 250.
            LocationPicker2.startPlacesSearch(this.picker, LocationPicker2.getLastLocationOf(this.picker), Math.max((int) LocationPicker2.getLastLocationOf(this.picker).getAccuracy(), 100), null, true);
        }
    }
}
