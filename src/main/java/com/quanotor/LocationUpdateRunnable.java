/*
 * Centres the picker's map on the overlay's own location and then moves to the given location, but
 * only when no place is selected yet or the caller forces it.
 */
package com.quanotor;

import android.location.Location;

class LocationUpdateRunnable implements Runnable {
    final LocationPickerListener picker;
    final Location location;
    final boolean force;

    LocationUpdateRunnable(LocationPickerListener listener, boolean force, Location location) {
        this.picker = listener;
        this.force = force;
        this.location = location;
    }

    public void run() {
        if (LocationPicker.getSelectedPlace(this.picker.picker) == null || this.force) {
            LocationPicker.getMapView(this.picker.picker).getController().setCenter(LocationPicker.getLocationOverlay(this.picker.picker).getMyLocation());
            // The accuracy is cut to an int and raised to at least 100, so a reading of 40.7 gives
            // 100 and 250.3 gives 250.
            LocationPicker.moveToLocation(this.picker.picker, this.location, Math.max((int) this.location.getAccuracy(), 100), null, true);
        }
    }
}
