// Stand-in for com.google.android.maps.Projection (the Maps v1 device library, not available here).
package com.google.android.maps;

import android.graphics.Point;

public interface Projection {
	Point toPixels(GeoPoint in, Point out);
}
