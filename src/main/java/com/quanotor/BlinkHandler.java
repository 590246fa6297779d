/*
 * Self-rescheduling handler: each message swaps the overlay's marker drawable, redraws the map and
 * queues the next message 500 ms later, so one first message starts the loop.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;

import com.google.android.maps.MapView;

// Swaps the my-location marker between its two drawables every half second, so that it blinks.
class BlinkHandler extends Handler {
	final AccuracyLocationOverlay overlay;
	final MapView mapView;

	BlinkHandler(AccuracyLocationOverlay overlay, MapView mapView) {
		this.overlay = overlay;
		this.mapView = mapView;
	}

	@Override
	public void handleMessage(Message msg) {
		// Anything other than the primary drawable, the secondary included, is replaced by the
		// primary, so the two alternate.
		AccuracyLocationOverlay.setCurrentDrawable(overlay, AccuracyLocationOverlay.getCurrentDrawable(overlay) == AccuracyLocationOverlay.getPrimaryDrawable(overlay)
				? AccuracyLocationOverlay.getSecondaryDrawable(overlay) : AccuracyLocationOverlay.getPrimaryDrawable(overlay));
		mapView.invalidate();
		// Each delivery queues the next one, so blinking continues for as long as these messages
		// keep arriving.
		sendEmptyMessageDelayed(0, 500L);
	}
}
