/*
 * Switches the picker's map between two layouts, using the center filler's visibility as the
 * current state. A visible filler is hidden, the map frame gets weight 0.4, and the camera zooms
 * in half a level. Otherwise the filler returns, the camera zooms out half a level, and tilt and
 * bearing reset to 0.
 */
package com.quanotor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

class MapFullscreenToggleListener implements View.OnClickListener {
    final ImageView button;
    final LocationPicker2 picker;

    MapFullscreenToggleListener(LocationPicker2 picker, ImageView button) {
        this.picker = picker;
        this.button = button;
    }

    @Override
    public void onClick(View view) {
        // Visibility 0 is View.VISIBLE and 8 is View.GONE.
        if (LocationPicker2.getCenterFiller(this.picker).getVisibility() == 0) {
            ViewGroup mapView = (ViewGroup) picker.findViewById(R.id.map_frame);
            if (mapView != null) {
                // MATCH_PARENT width (-1) with height 0 lets the LinearLayout size the frame by
                // its 0.4 weight.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 0);
                params.weight = 0.4f;
                mapView.setLayoutParams(params);
            }
            LocationPicker2.getCenterFiller(picker).setVisibility(8);
            button.setImageResource(R.drawable.btn_map_fullscreen_off);
            if (LocationPicker2.getGoogleMap(picker) != null) {
                LocationPicker2.getGoogleMap(picker).animateCamera(CameraUpdateFactory.zoomBy(0.5f));
                // The selected place's tag holds its Marker; no selected place, or no marker,
                // skips the info window.
                Marker currentMarker = LocationPicker2.getSelectedPlace(picker) != null ? (Marker) LocationPicker2.getSelectedPlace(picker).tag : null;
                if (currentMarker != null) {
                	currentMarker.showInfoWindow();
                }
            }
            LocationPicker2.getCenterInfo(picker).setVisibility(View.GONE);
            LocationPicker2.getMapCenter(picker).setVisibility(View.VISIBLE);
            // With App.debugFlag zero the click ends here; otherwise the restoring branch below
            // runs too.
            if (App.debugFlag == 0) {
                return;
            }
        }
        LocationPicker2.getCenterFiller(picker).setVisibility(0);
        button.setImageResource(R.drawable.btn_map_fullscreen_on);
        if (LocationPicker2.getGoogleMap(picker) != null) {
            CameraPosition newCameraPosition = LocationPicker2.getGoogleMap(picker).getCameraPosition();
            // Keeps the current target and lowers the zoom; for example, zoom 15.5 becomes 15.0.
            newCameraPosition = CameraPosition.builder().target(newCameraPosition.target).zoom(newCameraPosition.zoom - 0.5f).tilt(0.0f).bearing(0.0f).build();
            LocationPicker2.getGoogleMap(picker).animateCamera(CameraUpdateFactory.newCameraPosition(newCameraPosition));
            Marker currentMarker = LocationPicker2.getSelectedPlace(picker) != null ? (Marker) LocationPicker2.getSelectedPlace(picker).tag : null;
            if (currentMarker != null) {
                currentMarker.hideInfoWindow();
            }
        }
        LocationPicker2.getMapCenter(picker).setVisibility(8);
    }
}
