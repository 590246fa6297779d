/*
 * Keeps the selection as two normalized positions in [0, 1]. It converts them to long values only
 * for the listener, via toValue, and to pixels only for drawing, via toX. maxRange is the allowed
 * selection length as a fraction of the whole span. A down event picks the nearer thumb, and each
 * move adds the drag to that thumb while keeping min ≤ max and max − min ≤ maxRange. The rounded
 * values are reported on up or cancel, and on every move as well when notifyWhileDragging is set.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar with two thumbs that select a range of values between a minimum and a maximum, no longer than a
 * given length (0 for any). Moving a thumb further from the bar vertically slows it down: every slow scrub
 * step of distance halves the speed again. The thumbs reach the top extension above the bar.
 */
public class RangeSeekBar extends View {
	private final long minValue;
	private final long maxValue;
	private final double maxRange;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float thumbWidth;
	private final float barHeight;
	private double selectedMin;
	private double selectedMax;
	private int topExtension;
	private float slowScrubStep;
	private boolean notifyWhileDragging;
	private RangeChangeListener listener;
	private int pressedThumb;
	private float lastX;
	private float downY;

	public RangeSeekBar(Long minValue, Long maxValue, Long maxRange, Context context) {
		super(context);
		this.minValue = minValue.longValue();
		this.maxValue = maxValue.longValue();
		// For example min 0, max 60000 and maxRange 15000 give 0.25; a maxRange of 0 or less, or
		// an empty span, gives 1.0, meaning no limit.
		this.maxRange = maxRange.longValue() > 0L && this.maxValue > this.minValue ? (double) maxRange.longValue() / (this.maxValue - this.minValue) : 1.0;
		float density = context.getResources().getDisplayMetrics().density;
		this.thumbWidth = 12.0F * density;
		this.barHeight = 32.0F * density;
		// The selection starts at 0 and runs to the widest range allowed, e.g. 0.25 above.
		this.selectedMax = Math.min(1.0, this.maxRange);
	}

	public void setSelectedMaxValue(Long value) {
		// Clamped to the range [selectedMin, 1].
		this.selectedMax = Math.max(this.selectedMin, Math.min(1.0, toNormalized(value.longValue())));
		invalidate();
	}

	public void setSlowScrubStep(float step) {
		this.slowScrubStep = step;
	}

	public void setTopExtension(int extension) {
		this.topExtension = extension;
		requestLayout();
	}

	public void setOnRangeSeekBarChangeListener(RangeChangeListener listener) {
		this.listener = listener;
	}

	public void setNotifyWhileDragging(boolean notify) {
		this.notifyWhileDragging = notify;
	}

	private double toNormalized(long value) {
		// An empty or inverted span maps every value to 0, so there is no division by zero.
		return this.maxValue > this.minValue ? (double) (value - this.minValue) / (this.maxValue - this.minValue) : 0.0;
	}

	private Long toValue(double normalized) {
		// Rounds to the nearest long, e.g. 0.25 of 0..60000 gives 15000.
		return Long.valueOf(this.minValue + Math.round(normalized * (this.maxValue - this.minValue)));
	}

	private float toX(double normalized) {
		// Normalized 0 sits at x = thumbWidth and 1 at width − thumbWidth, leaving room for the
		// thumbs drawn outside the range.
		return this.thumbWidth + (float) normalized * (getWidth() - 2.0F * this.thumbWidth);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no width constraint the view falls back to 200 px.
		int width = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED ? MeasureSpec.getSize(widthMeasureSpec) : 200;
		setMeasuredDimension(width, (int) this.barHeight + this.topExtension);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float top = this.topExtension;
		float bottom = getHeight();
		float left = toX(this.selectedMin);
		float right = toX(this.selectedMax);
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setColor(0x80000000);
		// Dims the unselected parts to the left and right of the range.
		canvas.drawRect(0.0F, top, left, bottom, this.paint);
		canvas.drawRect(right, top, getWidth(), bottom, this.paint);
		this.paint.setColor(getResources().getColor(R.color.accent));
		// Accent lines a quarter thumb thick run along the top and bottom of the selection.
		canvas.drawRect(left, top, right, top + this.thumbWidth / 4.0F, this.paint);
		canvas.drawRect(left, bottom - this.thumbWidth / 4.0F, right, bottom, this.paint);
		// The thumbs sit just outside the range edges and start at y 0, so they also cover the top
		// extension.
		canvas.drawRect(left - this.thumbWidth, 0.0F, left, bottom, this.paint);
		canvas.drawRect(right, 0.0F, right + this.thumbWidth, bottom, this.paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Distances to the thumb centres: the min thumb lies left of its range edge and the
			// max thumb right of its edge.
			float minDistance = Math.abs(event.getX() - (toX(this.selectedMin) - this.thumbWidth / 2.0F));
			float maxDistance = Math.abs(event.getX() - (toX(this.selectedMax) + this.thumbWidth / 2.0F));
			// A touch more than two thumb widths from both thumbs is not taken.
			if (Math.min(minDistance, maxDistance) > 2.0F * this.thumbWidth) {
				return false;
			}
			// On a tie the min thumb is taken while selectedMax is below 1, otherwise the max
			// thumb.
			this.pressedThumb = minDistance < maxDistance || (minDistance == maxDistance && this.selectedMax < 1.0) ? 1 : 2;
			this.lastX = event.getX();
			this.downY = event.getY();
			setPressed(true);
			if (getParent() != null) {
				// Stops parents such as scroll views from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (this.pressedThumb == 0) {
				return false;
			}
			// Pixel motion as a fraction of the track; the max(1, …) avoids dividing by zero on a
			// very narrow view.
			double delta = (event.getX() - this.lastX) / Math.max(1.0F, getWidth() - 2.0F * this.thumbWidth);
			if (this.slowScrubStep > 0.0F) {
				// With a 100 px step, a finger 250 px from the down point gives floor(2.5) = 2 and
				// moves the thumb at 1/4 speed.
				delta /= Math.pow(2.0, Math.floor(Math.abs(event.getY() - this.downY) / this.slowScrubStep));
			}
			this.lastX = event.getX();
			if (this.pressedThumb == 1) {
				// Min stays within [max(0, selectedMax − maxRange), selectedMax], e.g. max 0.8 and
				// maxRange 0.25 keep it at 0.55 or above.
				this.selectedMin = Math.max(Math.max(0.0, this.selectedMax - this.maxRange), Math.min(this.selectedMax, this.selectedMin + delta));
			} else {
				// Max stays within [selectedMin, min(1, selectedMin + maxRange)].
				this.selectedMax = Math.min(Math.min(1.0, this.selectedMin + this.maxRange), Math.max(this.selectedMin, this.selectedMax + delta));
			}
			invalidate();
			if (this.notifyWhileDragging && this.listener != null) {
				this.listener.onRangeChanged(this, toValue(this.selectedMin), toValue(this.selectedMax), true);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (this.pressedThumb == 0) {
				return false;
			}
			// Resetting to 0 makes later moves be ignored until the next down.
			this.pressedThumb = 0;
			setPressed(false);
			invalidate();
			if (this.listener != null) {
				// The last argument is false here and true for the reports sent while dragging.
				this.listener.onRangeChanged(this, toValue(this.selectedMin), toValue(this.selectedMax), false);
			}
			return true;
		default:
			return false;
		}
	}
}
