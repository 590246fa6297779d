/*
 * A map view that reports its centre and its latitude and longitude spans to a single
 * MapPointListener after it draws, and can animate to a given point.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

public class GoogleMapView extends MapView {
	private MapPointListener listener;
	private GeoPoint lastCenter;
	/**
	 * -1 matches no real zoom level, so the first draw with a listener set reports the map state.
	 */
	private int lastZoomLevel = -1;

	public GoogleMapView(Context context) {
		this(context, null);
	}

	public GoogleMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMapListener(MapPointListener listener) {
		this.listener = listener;
	}

	public void centerOn(GeoPoint point) {
		getController().animateTo(point);
	}

	// tells the listener once per change of centre or zoom level, after the map is drawn
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		GeoPoint center = getMapCenter();
		if (listener != null && (center != lastCenter || getZoomLevel() != lastZoomLevel)) {
			lastCenter = center;
			lastZoomLevel = getZoomLevel();
			listener.onMapChanged(center, getLatitudeSpan(), getLongitudeSpan());
		}
	}
}
