package com.quanotor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

// Picture of a broadcast message row: a ring whose filled part is the share of recipients that received it.
class ContactAvatarDrawable extends Drawable {
	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint donePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int received;
	private final int total;
	private final int size;

	ContactAvatarDrawable(Context context, int received, int total) {
		this.received = received;
		this.total = total;
		this.size = context.getResources().getDimensionPixelSize(R.dimen.small_avatar_size);
		float stroke = size / 12.0F;
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(stroke);
		ringPaint.setColor(context.getResources().getColor(R.color.secondary_text));
		donePaint.setStyle(Paint.Style.STROKE);
		donePaint.setStrokeWidth(stroke);
		donePaint.setColor(context.getResources().getColor(R.color.accent));
	}

	@Override
	public void draw(Canvas canvas) {
		float inset = ringPaint.getStrokeWidth() / 2;
		RectF oval = new RectF(getBounds());
		oval.inset(inset, inset);
		canvas.drawOval(oval, ringPaint);
		if (total > 0 && received > 0) {
			canvas.drawArc(oval, -90.0F, 360.0F * Math.min(received, total) / total, false, donePaint);
		}
	}

	@Override
	public int getIntrinsicWidth() {
		return size;
	}

	@Override
	public int getIntrinsicHeight() {
		return size;
	}

	@Override
	public void setAlpha(int alpha) {
		ringPaint.setAlpha(alpha);
		donePaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		ringPaint.setColorFilter(colorFilter);
		donePaint.setColorFilter(colorFilter);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
