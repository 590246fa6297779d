// Stand-in for com.google.android.gms.maps.model.Marker (Play services maps 8.x; not served for this support library).
// Nothing draws the map here, so a marker has only its id.
package com.google.android.gms.maps.model;

public class Marker {
	private static int count;

	private final String id;

	public Marker() {
		synchronized (Marker.class) {
			this.id = "m" + count++;
		}
	}

	public String getId() {
		return id;
	}

	public void setPosition(LatLng position) {
	}

	public void setIcon(BitmapDescriptor icon) {
	}

	public void setVisible(boolean visible) {
	}

	public void showInfoWindow() {
	}

	public void hideInfoWindow() {
	}
}
