// Stand-in for com.google.android.maps.Overlay (the Maps v1 device library, not available here).
package com.google.android.maps;

import android.graphics.Canvas;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
