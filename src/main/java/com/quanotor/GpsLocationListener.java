package com.quanotor;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

// Satellite fixes for a location message being sent (LocationMapTask): the latest is kept, and one within
// 200 m ends the wait.
class GpsLocationListener implements LocationListener {
	final LocationMapTask task;

	GpsLocationListener(LocationMapTask task) {
		this.task = task;
	}

	@Override
	public void onLocationChanged(Location location) {
		task.state = 2;
		task.lastLocation = location;
		if (location.hasAccuracy() && location.getAccuracy() < 200.0f) {
			task.sentLocation = location;
			task.hasTarget = true;
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
