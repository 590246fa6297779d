// Stand-in for com.google.android.gms.maps.model.BitmapDescriptorFactory (Play services maps 8.x; not served for this support library).
// Nothing draws the map here, so an icon needs no image.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor();
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}
}
