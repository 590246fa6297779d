// Stand-in for com.google.android.gms.maps.model.VisibleRegion (Play services maps 8.x; not served for this support library).
package com.google.android.gms.maps.model;

public class VisibleRegion {
	public final LatLng nearLeft;
	public final LatLng nearRight;

	public VisibleRegion(LatLng nearLeft, LatLng nearRight) {
		this.nearLeft = nearLeft;
		this.nearRight = nearRight;
	}
}
