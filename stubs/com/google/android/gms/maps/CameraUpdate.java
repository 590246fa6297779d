// Stand-in for com.google.android.gms.maps.CameraUpdate (Play services maps 8.x; not served for this support library).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {
	abstract CameraPosition apply(CameraPosition current, int width, int height);
}
