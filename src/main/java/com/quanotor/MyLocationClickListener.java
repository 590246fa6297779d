package com.quanotor;

import android.view.View;

// The my-location button: follows the user's location, then the compass, then the location again.
class MyLocationClickListener implements View.OnClickListener {
	final LocationPicker2 picker;

	MyLocationClickListener(LocationPicker2 picker) {
		this.picker = picker;
	}

	@Override
	public void onClick(View view) {
		LocationPicker2.getMapView(picker).resetLocationMode();
	}
}
