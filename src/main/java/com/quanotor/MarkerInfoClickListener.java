/*
 * Click handler for the location picker that shows the center info view. When a place is selected
 * and a map Marker is stored in its tag, it also hides that marker's info window.
 */
package com.quanotor;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

class MarkerInfoClickListener implements View.OnClickListener {
   final LocationPicker2 picker;

   MarkerInfoClickListener(LocationPicker2 picker) {
      this.picker = picker;
   }

   @Override
   public void onClick(View view) {
      LocationPicker2.getCenterInfo(this.picker).setVisibility(View.VISIBLE);
      // The tag is cast to Marker, so any other object stored there throws ClassCastException.
      if(LocationPicker2.getSelectedPlace(this.picker) != null && LocationPicker2.getSelectedPlace(this.picker).tag != null) {
         ((Marker)LocationPicker2.getSelectedPlace(this.picker).tag).hideInfoWindow();
      }

   }
}
