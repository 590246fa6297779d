// Stand-in for com.google.android.gms.maps.Projection (Play services maps 8.x; not served for this support library).
// Web Mercator on 256 pixel tiles, for a map with no tilt or bearing centred on the camera target.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.VisibleRegion;

public class Projection {
	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	static double worldX(double longitude) {
		return 256.0 * (longitude + 180.0) / 360.0;
	}

	static double worldY(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return 256.0 * (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI));
	}

	static double longitude(double x) {
		return x * 360.0 / 256.0 - 180.0;
	}

	static double latitude(double y) {
		return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / 256.0))));
	}

	/**
	 * Tilt and bearing are ignored here, unlike the Maps SDK, whose projection follows both.
	 */
	public Point toScreenLocation(LatLng location) {
		double scale = Math.pow(2, camera.zoom);
		return new Point((int) Math.round(width / 2.0 + (worldX(location.longitude) - worldX(camera.target.longitude)) * scale),
				(int) Math.round(height / 2.0 + (worldY(location.latitude) - worldY(camera.target.latitude)) * scale));
	}

	private LatLng fromScreenLocation(Point point) {
		double scale = Math.pow(2, camera.zoom);
		return new LatLng(latitude(worldY(camera.target.latitude) + (point.y - height / 2.0) / scale),
				longitude(worldX(camera.target.longitude) + (point.x - width / 2.0) / scale));
	}

	/**
	 * Only the near corners are set, unlike the Maps SDK, which also gives far corners and bounds.
	 */
	public VisibleRegion getVisibleRegion() {
		return new VisibleRegion(fromScreenLocation(new Point(0, height)), fromScreenLocation(new Point(width, height)));
	}
}
