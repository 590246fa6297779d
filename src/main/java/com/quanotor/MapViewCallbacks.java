package com.quanotor;

import android.content.Context;

import com.google.android.gms.maps.GoogleMapOptions;

/**
 * Map view that shows the current location mode on the picker's my-location button.
 */
class MapViewCallbacks extends GoogleMapView2 {
    final LocationPicker2 picker;

    /**
     * @param locationPicker The LocationPicker2 instance
     * @param context The Context instance
     * @param googleMapOptions The GoogleMapOptions instance
     */
    MapViewCallbacks (LocationPicker2 locationPicker, Context context, GoogleMapOptions googleMapOptions) {
        super(context , googleMapOptions);
        this.picker = locationPicker;
    }

    @Override
    public void onLocationModeChanged(int locationMode) {
        int debug = App.debugFlag;
        switch (locationMode) {
            case 0: {
                LocationPicker2.getMyLocationButton(this.picker).setImageResource(R.drawable.btn_compass_mode_tilt);
                if (debug == 0) return;
            }
            case 1: {
                LocationPicker2.getMyLocationButton(this.picker).setImageResource(R.drawable.btn_myl_active);
                if (debug == 0) return;
                LocationPicker2.getMyLocationButton(this.picker).setImageResource(R.drawable.btn_myl);
                return;
            }
            case 2: {
                LocationPicker2.getMyLocationButton(this.picker).setImageResource(R.drawable.btn_myl);
                return;
            }
            default: {
                return;
            }
        }
    }
}
