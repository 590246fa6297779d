/*
 * Draws a wrapped drawable scaled to cover its container while keeping the drawable's aspect
 * ratio. The bounds start at the top-left corner, so any overflow extends past the right or bottom
 * edge.
 */
package com.quanotor;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

class ScaledImageDrawable extends Drawable {
	final Drawable drawable;
	final MessageDetailsActivity activity;
	final ViewGroup container;

	ScaledImageDrawable(MessageDetailsActivity activity, Drawable drawable,
			ViewGroup container) {
		this.activity = activity;
		this.drawable = drawable;
		this.container = container;
	}

	@Override
	public void draw(Canvas canvas) {
		int intrinsicHeight = this.drawable.getIntrinsicHeight();
		int intrinsicWidth = this.drawable.getIntrinsicWidth();
		int width = this.container.getWidth();
		int height = this.container.getHeight();
		// Cross-multiplication compares the two aspect ratios without division. Both intrinsic
		// sizes must be non-zero, or the integer divisions throw. A 200x100 container with a
		// 100x100 image takes this branch and gives 200x200, overflowing the height. A 100x200
		// container takes the else branch and also gives 200x200.
		if (width * intrinsicHeight > height * intrinsicWidth) {
			height = intrinsicHeight * width / intrinsicWidth;
			// With debugMode non-zero, the width is recomputed from the new height, which returns
			// about the same width up to integer rounding.
			if (App.debugMode != 0) {
				width = intrinsicWidth * height / intrinsicHeight;
			}
		} else {
			width = intrinsicWidth * height / intrinsicHeight;
		}
		this.drawable.setBounds(0, 0, width, height);
		this.drawable.draw(canvas);
	}

	@Override
	public int getOpacity() {
		// 0 is PixelFormat.UNKNOWN.
		return 0;
	}

	/**
	 * Alpha and colour filters are not forwarded to the wrapped drawable.
	 */
	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}
}
