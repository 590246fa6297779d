/*
 * Draws a speech bubble with a downward arrow centred on its bottom edge. It draws a blurred grey
 * shadow first, shifted right and down, and then a solid fill whose colour and outline depend on
 * the state kept from setState. buildBubblePath rebuilds the outline on every draw from the
 * current bounds, inset by shadowRadius, and from arrowHeight. getPadding reserves room for the
 * shadow and the arrow. setState reduces the state array to one value and invalidates only when
 * that value changes.
 */
package com.quanotor;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class BubbleShadowDrawable extends Drawable {

	/**
	 * Height in pixels of the bottom arrow; two-thirds of it, by integer division, is the arrow's
	 * half-width, and getPadding adds it to the bottom padding.
	 */
	private int arrowHeight;
	/**
	 * One android.R.attr state value chosen by setState; draw reads it to pick the fill colour and
	 * the outline.
	 */
	private int pressedState;

	private float shadowRadius;
	private Paint paint;

	public BubbleShadowDrawable() {

		arrowHeight = 18;
		pressedState = android.R.attr.state_empty;

		shadowRadius = 3.0f;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// Replaces the 3.0f set above, so the blur radius, the inset and the outline width all
		// scale with screen density, e.g. 6 px at density 3.
		shadowRadius = DisplayScale.getInstance().density * 2;

	}

	/**
	 * The outline starts at the arrow's left foot, goes down to the tip at the bottom centre, then
	 * runs round the body with corner arcs of radius a; the body occupies height minus
	 * arrowHeight.
	 */
	private Path buildBubblePath(float width, float height) {
		Path shape = new Path();

		// Corner radius in pixels, truncated: 4 at density 2.
		int a = (int) (DisplayScale.getInstance().density * 2);
		// With the default arrowHeight of 18, the offset 18 * 2 / 3 is 12, so on a 100 px width
		// the arrow base runs from x 38 to x 62.
		shape.moveTo(width / 2 - (arrowHeight * 2 / 3), height - arrowHeight);
		shape.lineTo(width / 2, height);
		shape.lineTo(width / 2 + (arrowHeight * 2 / 3), height - arrowHeight);
		shape.lineTo(width - a, height - arrowHeight);
		shape.arcTo(new RectF(width - a * 2, height - arrowHeight - a * 2,
				width, height - arrowHeight), 90, -90);
		shape.lineTo(width, a);
		shape.arcTo(new RectF(width - a * 2, 0, width, a * 2), 0, -90);
		shape.lineTo(a, 0);
		shape.arcTo(new RectF(0, 0, a * 2, a * 2), -90, -90);
		shape.lineTo(0, height - arrowHeight - a);
		shape.arcTo(new RectF(0, height - arrowHeight - a * 2, a * 2, height
				- arrowHeight), -180, -90);
		shape.close();
		shape.setFillType(Path.FillType.WINDING);

		return shape;
	}

	public void setArrowHeight(int arrowHeight) {
		this.arrowHeight = arrowHeight;
	}

	@Override
	public void setAlpha(int alpha) {
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
	}

	@Override
	public int getOpacity() {
		return PixelFormat.UNKNOWN;
	}

	@Override
	public void draw(Canvas c) {

		paint.setARGB(0xFF, 0, 0, 0);

		Rect r = getBounds();
		int w = r.width();
		int h = r.height();

		// The path is two shadow radii smaller than the bounds in each direction, so that both the
		// shifted shadow and the fill fit inside the bounds.
		Path bubble = buildBubblePath(w - shadowRadius * 2, h - shadowRadius
				* 2);

		BlurMaskFilter blur = new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL);

		paint.setColor(0x99333333);
		paint.setStyle(Paint.Style.FILL);
		paint.setMaskFilter(blur);

		// The shadow is offset by shadowRadius to the right and 1.5 times that downward, then the
		// translation is undone before the fill is placed at (shadowRadius, shadowRadius).
		c.translate(shadowRadius, shadowRadius * 1.5f);
		c.drawPath(bubble, paint);
		c.translate(-shadowRadius, -shadowRadius * 1.5f);

		c.translate(shadowRadius, shadowRadius);

		// Pressed fills with the highlight colour, or with white when App.debugFlag is set; every
		// other state fills white.
		if (pressedState == android.R.attr.state_pressed) {
			paint.setColor(0xFF33B5E5);
			if (App.debugFlag != 0) {
				paint.setColor(0xffffffff);
			}

		} else {
			paint.setColor(0xFFFFFFFF);
		}

		// The blur must be cleared so the fill is sharp; one Paint serves the shadow, the fill and
		// the stroke, so draw sets every property it needs each time.
		paint.setMaskFilter(null);
		c.drawPath(bubble, paint);

		// Selected adds an outline of width shadowRadius over the fill.
		if (pressedState == android.R.attr.state_selected) {
			paint.setStrokeWidth(shadowRadius);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(0xFF33B5E5);
			c.drawPath(bubble, paint);
		}

		// Undoes the translation so the caller gets its canvas back unchanged.
		c.translate(-shadowRadius, -shadowRadius);

	}

	/**
	 * With density 2 and the default arrow this gives 4 px on the top, left and right and 22 px on
	 * the bottom.
	 */
	@Override
	public boolean getPadding(Rect padding) {
		padding.top = (int) shadowRadius;
		padding.bottom = (int) shadowRadius + arrowHeight;
		padding.left = (int) shadowRadius;
		padding.right = (int) shadowRadius;
		return true;
	}

	/**
	 * With debugFlag 0, the first pressed or selected entry wins and ends the scan, and focused
	 * holds only until a later pressed or selected entry: {focused, pressed} gives pressed. With
	 * debugFlag set, only the first entry is examined.
	 */
	@Override
	public boolean setState(int[] stateSet) {
		int topState = android.R.attr.state_empty;
        
		for (int s : stateSet) {
			if (s == android.R.attr.state_pressed) {
				topState = android.R.attr.state_pressed;
				if (App.debugFlag == 0) {
					break;
				}
			}

			if (s == android.R.attr.state_selected) {
				topState = android.R.attr.state_selected;
				if (App.debugFlag == 0) {
					break;
				}
			}

			if (s == android.R.attr.state_focused) {
				topState = android.R.attr.state_focused;
			}

			if (App.debugFlag != 0) {
				break;
			}
		}

		if (pressedState != topState) {
			pressedState = topState;
			invalidateSelf();
			return true;
		} else {
			return false;
		}

	}

	@Override
	public boolean isStateful() {
		return true;
	}

}
