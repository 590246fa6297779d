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

	public GeoPoint getMyLocation() {
		return null;
	}

	public boolean runOnFirstFix(Runnable runnable) {
		return false;
	}

	protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
	}
}
