// Stand-in for com.google.android.gms.maps.model.MarkerOptions (Play services maps 8.x; not served for this support library).
// Nothing draws the map here, so the options are not kept.
package com.google.android.gms.maps.model;

public class MarkerOptions {
	public MarkerOptions position(LatLng position) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions title(String title) {
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		return this;
	}
}
