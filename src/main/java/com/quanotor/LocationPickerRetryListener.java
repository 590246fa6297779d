/*
 * Click listener that calls resetLocationMode on the picker's map view, ignoring which view was
 * clicked.
 */
package com.quanotor;

import android.view.View;

class LocationPickerRetryListener implements View.OnClickListener {
    final LocationPicker2 picker;

    LocationPickerRetryListener(LocationPicker2 picker) {
        super();
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        LocationPicker2.getMapView(this.picker).resetLocationMode();
    }
}
