// Stand-in for com.google.android.gms.maps.UiSettings (Play services maps 8.x; not served for this support library).
// Nothing draws the map here, so there are no map controls to show or hide.
package com.google.android.gms.maps;

public class UiSettings {
	public void setCompassEnabled(boolean enabled) {
	}

	public void setZoomControlsEnabled(boolean enabled) {
	}

	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
