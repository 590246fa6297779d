// Stand-in for com.google.android.maps.MyLocationOverlay (the Maps v1 device library, not available here).
// The stand-in has no location provider of its own: it finds no fix, so first-fix tasks never run.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.location.Location;

public class MyLocationOverlay extends Overlay {
	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public boolean enableMyLocation() {
		return false;
	}

	public void disableMyLocation() {
	}

	private Location lastFix;

	public GeoPoint getMyLocation() {
		return lastFix == null ? null : new GeoPoint((int) (lastFix.getLatitude() * 1e6), (int) (lastFix.getLongitude() * 1e6));
	}

	public Location getLastFix() {
		return lastFix;
	}

	public void onLocationChanged(Location location) {
		lastFix = location;
	}

	public boolean runOnFirstFix(Runnable runnable) {
		return false;
	}

	protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
	}
}
