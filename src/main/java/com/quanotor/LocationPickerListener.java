/*
 * Location overlay for LocationPicker. On each fix it updates the picker's accuracy label and
 * decides whether the fix counts as a resolved move away from the places' location. It then stores
 * the fix as the picker's last location. It posts a LocationUpdateRunnable to the UI thread when
 * there is no places object yet or the fix resolved, and the fix is also accurate and recent or a
 * provider check is set. The label changes only when the whole-metre accuracy differs from
 * lastAccuracy.
 */
package com.quanotor;

import android.content.Context;
import android.location.Location;

import com.google.android.maps.MapView;

class LocationPickerListener extends AccuracyLocationOverlay {
    /**
     * Accuracy last shown, in whole metres, or -1 for none or hidden; starting at -1 means the
     * first fix with an accuracy updates the label.
     */
    private int lastAccuracy = -1;
    final LocationPicker picker;

    LocationPickerListener(LocationPicker paramLocationPicker, Context paramContext, MapView paramMapView) {

        super(paramContext, paramMapView);
        this.picker = paramLocationPicker;
    }

    @Override
    public void onLocationChanged(Location paramLocation) {

        int debug = App.debugFlag;
        super.onLocationChanged(paramLocation);
        boolean resolved = false;

        if (paramLocation != null) {

            int i = -1;

            if (paramLocation.hasAccuracy()) {

                // Clamped to at least 1 so that sub-metre accuracy, such as 0.4 truncating to 0,
                // still shows as 1 m instead of hiding the label.
                i = Math.max(1, (int) paramLocation.getAccuracy());

                if (debug != 0)
                    i = -1;

            }

            if (i != this.lastAccuracy)

            {

                this.lastAccuracy = i;

                // A positive value shows the label with a plural string for i metres; -1, meaning
                // no accuracy or debug, hides it with GONE (8).
                if (i > 0) {
                    LocationPicker.getAccuracyText(picker).setVisibility(0);
                    LocationPicker.getAccuracyText(picker).setText(
                            String.format(App.resourceManager.getQuantityText(
                                    R.plurals.location_accuracy, i), new Object[] { Integer
                                    .valueOf(i) }));
                    if (debug != 0)
                        LocationPicker.getAccuracyText(picker)
                                .setVisibility(8);
                } else {
                    LocationPicker.getAccuracyText(picker).setVisibility(8);
                }
            }

            // A fix resolves only when one was requested, its accuracy is under 200 m and it lies
            // more than 1000 m from the places' location; the request flag is then cleared, so
            // only one fix resolves per request.
            if (LocationPicker.getPlaces(picker) == null
                    || LocationPicker.getPlaces(picker).getLocation() == null) {

                resolved = false;
            } else if (!LocationPicker.isFixRequested(picker)) {

                resolved = false;

            } else if (paramLocation.getAccuracy() >= 200.0F) {

                resolved = false;

            } else if (LocationPicker.getPlaces(picker).getLocation().distanceTo(
                    paramLocation) <= 1000.0F) {
                resolved = false;
            } else {

                LocationPicker.setFixRequested(picker, false);
                resolved = true;

            }

            LocationPicker.setLastLocation(picker, paramLocation);

            // A fix with 50 m accuracy that is 90 s old posts only if isProviderChecked holds,
            // since the freshness window is 60 s.
            if ((LocationPicker.getPlaces(picker) == null || resolved)
                    && ((paramLocation.getAccuracy() < 200.0F && paramLocation
                    .getTime() + 60000L > System.currentTimeMillis()) || LocationPicker
                    .isProviderChecked(picker))) {
                this.picker.runOnUiThread(new LocationUpdateRunnable(this,
                        resolved, paramLocation));
            }

        }
    }
}
