// Stand-in for com.google.android.gms.maps.model.LatLngBounds (Play services maps 8.x; not served for this support library).
package com.google.android.gms.maps.model;

public class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		this.southwest = southwest;
		this.northeast = northeast;
	}
}
