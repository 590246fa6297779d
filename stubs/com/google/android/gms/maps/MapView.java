// Stand-in for com.google.android.gms.maps.MapView (Play services maps 8.x; not served for this support library).
// An empty view that holds one GoogleMap stand-in.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;

public class MapView extends FrameLayout {
	private final GoogleMap map;

	public MapView(Context context) {
		this(context, null, 0);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.map = new GoogleMap(this, CameraPosition.builder().build());
	}

	public MapView(Context context, GoogleMapOptions options) {
		super(context);
		this.map = new GoogleMap(this, options != null && options.camera != null ? options.camera : CameraPosition.builder().build());
	}

	public GoogleMap getMap() {
		return map;
	}

	public void getMapAsync(final OnMapReadyCallback callback) {
		post(new Runnable() {
			public void run() {
				callback.onMapReady(map);
			}
		});
	}

	/**
	 * These lifecycle hooks do nothing here, whereas the library's view needs them forwarded from
	 * its owner to load and release the map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onLowMemory() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}
}
