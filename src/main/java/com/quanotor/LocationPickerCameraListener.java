package com.quanotor;

import android.os.Handler;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

// The map moved: the pin in its centre is the place to send, and its address is looked up anew (one
// lookup at a time, on the picker's worker thread, once the map has been still for a moment).
class LocationPickerCameraListener implements GoogleMap.OnCameraChangeListener {
	final LocationPicker2 picker;

	LocationPickerCameraListener(LocationPicker2 picker) {
		this.picker = picker;
	}

	@Override
	public void onCameraChange(CameraPosition position) {
		Handler worker = LocationPicker2.getWorkerHandler(picker);
		if (LocationPicker2.getPendingLoader(picker) != null) {
			worker.removeCallbacks(LocationPicker2.getPendingLoader(picker));
		}
		PlaceInfo place = LocationPicker2.getCurrentPlace(picker);
		place.lat = position.target.latitude;
		place.lon = position.target.longitude;
		place.name = null;
		place.address = null;
		((TextView) picker.findViewById(R.id.map_center_address)).setText(null);
		worker.postDelayed(LocationPicker2.setPendingLoader(picker, new GeocodeRunnable(picker, place.lat, place.lon)), 500L);
	}
}
