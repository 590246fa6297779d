// Stand-in for com.google.android.gms.location.LocationListener (Play services location 8.x; not served for this support library).
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
