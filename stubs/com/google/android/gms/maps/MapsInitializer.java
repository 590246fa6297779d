// Stand-in for com.google.android.gms.maps.MapsInitializer (Play services maps 8.x; not served for this support library).
package com.google.android.gms.maps;

import android.content.Context;

public class MapsInitializer {
	public static int initialize(Context context) {
		return 0;
	}
}
