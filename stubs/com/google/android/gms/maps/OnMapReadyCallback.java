// Stand-in for com.google.android.gms.maps.OnMapReadyCallback (Play services maps 8.x; not served for this support library).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap map);
}
