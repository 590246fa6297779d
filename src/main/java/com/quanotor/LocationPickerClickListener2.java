/*
 * Click handler: asks the picker's location overlay to run a FirstFixCallback once it has a
 * location fix.
 */
package com.quanotor;

import android.view.View;

class LocationPickerClickListener2 implements View.OnClickListener {
    
  final LocationPicker picker;

  LocationPickerClickListener2(LocationPicker locationPicker) {
    this.picker = locationPicker;
  }

  @Override
  public void onClick(View view) {
    LocationPicker.getLocationOverlay(this.picker).runOnFirstFix(new FirstFixCallback(this));
  }
}
