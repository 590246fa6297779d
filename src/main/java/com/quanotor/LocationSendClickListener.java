/*
 * Click handler that sends the current location from the location picker, after discarding any fix
 * worse than 200 metres. With a search query set, it sends a location message directly and
 * finishes. Otherwise it returns the location to the caller as a result extra.
 */
package com.quanotor;

import android.content.Intent;
import android.location.Location;
import android.view.View;

import com.lanvedor.fieldstats.LocationPickerResult;

class LocationSendClickListener implements View.OnClickListener {
    private static final String EXTRA_KEY = jo.yousef.whatsapp.yo.ApplyYou("".intern());
    final LocationPicker2 picker;

    LocationSendClickListener(LocationPicker2 locationPicker2) {
        this.picker = locationPicker2;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Accuracy is in metres, so a fix of 250.0 is dropped and one of 200.0 is kept.
        if (LocationPicker2.getLastLocationOf(this.picker) != null && LocationPicker2.getLastLocationOf(this.picker).getAccuracy() > 200.0f) {
            LocationPicker2.setLastLocation(this.picker, (Location) null);
        }
        if (LocationPicker2.getSearchQuery(this.picker) != null) {
            App.sendLocationMessage(this.picker, LocationPicker2.getSearchQuery(this.picker), LocationPicker2.getLastLocationOf(this.picker));
            if (App.debugFlag == 0) {
                LocationPicker2.logFieldStats(this.picker, LocationPickerResult.CURRENT_LOCATION);
                this.picker.finish();
                return;
            }
        }
        Intent intent = new Intent();
        // The location may be null here, when an inaccurate fix was dropped above.
        intent.putExtra(EXTRA_KEY, LocationPicker2.getLastLocationOf(this.picker));
        // -1 is RESULT_OK.
        this.picker.setResult(-1, intent);
        LocationPicker2.logFieldStats(this.picker, LocationPickerResult.CURRENT_LOCATION);
        this.picker.finish();
    }
}
