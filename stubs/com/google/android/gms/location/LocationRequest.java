// Stand-in for com.google.android.gms.location.LocationRequest (Play services location 8.x; not served for this support library).
// No fused provider runs here, so the request's settings go nowhere.
package com.google.android.gms.location;

public class LocationRequest {
	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setPriority(int priority) {
		return this;
	}

	public LocationRequest setInterval(long interval) {
		return this;
	}

	public LocationRequest setFastestInterval(long fastestInterval) {
		return this;
	}

	public LocationRequest setSmallestDisplacement(float smallestDisplacement) {
		return this;
	}
}
