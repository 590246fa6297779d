// Stand-in for com.google.android.gms.location.LocationServices (Play services location 8.x; not served for this support
// library). A client never connects here, so the fused provider has no fix and delivers no updates.
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public class LocationServices {
	public static final Object API = new Object();

	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
		public Location getLastLocation(GoogleApiClient client) {
			return null;
		}

		public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
		}

		public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		}
	};
}
