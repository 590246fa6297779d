// Stand-in for com.google.android.gms.maps.CameraUpdateFactory (Play services maps 8.x; not served for this support library).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public class CameraUpdateFactory {
	public static CameraUpdate newCameraPosition(final CameraPosition position) {
		return new CameraUpdate() {
			CameraPosition apply(CameraPosition current, int width, int height) {
				return position;
			}
		};
	}

	public static CameraUpdate newLatLng(final LatLng target) {
		return new CameraUpdate() {
			CameraPosition apply(CameraPosition current, int width, int height) {
				return new CameraPosition(target, current.zoom, current.tilt, current.bearing);
			}
		};
	}

	public static CameraUpdate zoomTo(final float zoom) {
		return new CameraUpdate() {
			CameraPosition apply(CameraPosition current, int width, int height) {
				return new CameraPosition(current.target, zoom, current.tilt, current.bearing);
			}
		};
	}

	public static CameraUpdate zoomBy(final float amount) {
		return new CameraUpdate() {
			CameraPosition apply(CameraPosition current, int width, int height) {
				return new CameraPosition(current.target, current.zoom + amount, current.tilt, current.bearing);
			}
		};
	}

	// centres the bounds and takes the largest zoom at which they fit in the view less the padding
	public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
		// Takes the view's width and height as given, even before layout; the library's map throws
		// IllegalStateException when this update is used before the map has a size.
		return new CameraUpdate() {
			CameraPosition apply(CameraPosition current, int width, int height) {
				double x1 = Projection.worldX(bounds.southwest.longitude), x2 = Projection.worldX(bounds.northeast.longitude);
				double y1 = Projection.worldY(bounds.northeast.latitude), y2 = Projection.worldY(bounds.southwest.latitude);
				LatLng center = new LatLng(Projection.latitude((y1 + y2) / 2), Projection.longitude((x1 + x2) / 2));
				double scale = Math.min((width - 2 * padding) / Math.max(x2 - x1, 1e-9), (height - 2 * padding) / Math.max(y2 - y1, 1e-9));
				float zoom = (float) Math.max(0, Math.min(21, Math.log(scale) / Math.log(2)));
				return new CameraPosition(center, zoom, 0, 0);
			}
		};
	}
}
