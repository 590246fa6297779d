/*
 * Animation that only triggers repaints of a QrCodeOverlay: each step invalidates the centred
 * square finder area instead of the whole view.
 */
package com.quanotor.qrcode;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class QrOverlayAnimation extends Animation {
    final QrCodeOverlay overlay;

    private QrOverlayAnimation(QrCodeOverlay overlay) {
		this.overlay = overlay;
	}

	/**
	 * The second argument is not stored; this constructor only forwards the overlay to the private
	 * one.
	 */
	QrOverlayAnimation(QrCodeOverlay overlay, QrPlaceholder placeholder) {
		this(overlay);
	}

	@Override
    protected void applyTransformation(float percent, Transformation trans) {
        // Only invalidate the portion within the centered finder rectangle
        int padding = overlay.getWidth();
        int height = overlay.getHeight();
        // The finder side is three quarters of the smaller dimension; for example, 1080×1920 gives
        // 810, with a 135 px left margin and a 555 px top margin.
        int finderSize = ((Math.min(padding, height)) * 3) / 4;
        padding = (padding - finderSize) / 2;
        height = (height - finderSize) / 2;
        overlay.invalidate(padding, height, padding + finderSize, height + finderSize);
    }
}
