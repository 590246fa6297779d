package com.quanotor;

// Turns compass mode on once the camera has moved to the compass position, so the sensor updates don't cut the animation short.
class ModeResetTask implements Runnable {
	final GoogleMapView2 mapView;

	ModeResetTask(GoogleMapView2 mapView) {
		this.mapView = mapView;
	}

	@Override
	public void run() {
		GoogleMapView2.setMode(mapView, 0);
	}
}
