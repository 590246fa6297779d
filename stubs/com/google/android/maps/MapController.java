// Stand-in for com.google.android.maps.MapController (the Maps v1 device library, not available here).
package com.google.android.maps;

public class MapController {
	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = point;
		mapView.requestLayout();
		mapView.invalidate();
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public int setZoom(int zoomLevel) {
		mapView.zoomLevel = Math.max(1, Math.min(21, zoomLevel));
		mapView.requestLayout();
		mapView.invalidate();
		return mapView.zoomLevel;
	}

	// the largest zoom level at which the spans fit in the view
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int zoom = 21;
		while (zoom > 1 && (lonSpanE6 / 1e6 * 256 * (1 << zoom) / 360 > mapView.getWidth() || latSpanE6 / 1e6 * 256 * (1 << zoom) / 180 > mapView.getHeight())) {
			zoom--;
		}
		setZoom(zoom);
	}
}
