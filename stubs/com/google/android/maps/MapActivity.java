// Stand-in for com.google.android.maps.MapActivity (the Maps v1 device library, not available here).
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	protected abstract boolean isRouteDisplayed();
}
