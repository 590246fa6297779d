package com.quanotor;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

// Network fixes for a location message being sent (LocationMapTask): kept until a satellite fix comes.
class NetworkLocationListener implements LocationListener {
	final LocationMapTask task;

	NetworkLocationListener(LocationMapTask task) {
		this.task = task;
	}

	@Override
	public void onLocationChanged(Location location) {
		if (task.state < 2) {
			task.state = 1;
			task.lastLocation = location;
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
