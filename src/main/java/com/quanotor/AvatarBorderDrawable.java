/*
 * Draws a bitmap and then outlines it with a thin anti-aliased stroke. The outline is a rounded
 * rectangle when the small-avatar radius dimension is positive, and otherwise a full 360-degree
 * arc over the bounds. The stroke paint is built on the first draw and reused after that.
 */
package com.quanotor;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

class AvatarBorderDrawable extends BitmapDrawable {
	private Paint borderPaint;
	final Conversation conversation;

	public AvatarBorderDrawable(Conversation conversation1, Resources resources, Bitmap bitmap) {
		super(resources, bitmap);
		conversation = conversation1;
	}

	public void draw(Canvas canvas) {
		RectF rectf;
		if (borderPaint == null) {
			borderPaint = new Paint();
			borderPaint.setAntiAlias(true);
			borderPaint.setStrokeJoin(android.graphics.Paint.Join.ROUND);
			borderPaint.setStrokeCap(android.graphics.Paint.Cap.ROUND);
			Paint paint = borderPaint;
			Conversation conversation1 = conversation;
			// The stroke width is 1 dp in pixels: at density 2.0 it is 2 px, at 3.0 it is 3 px.
			float f = 1.0F * Conversation.getDisplayMetrics(conversation1).density;
			paint.setStrokeWidth(f);
		}
		super.draw(canvas);
		Conversation conversation2 = conversation;
		float f1 = conversation2.getResources().getDimension(
				R.dimen.small_avatar_radius);
		rectf = new RectF(getBounds());
		borderPaint.setStyle(android.graphics.Paint.Style.STROKE);
		borderPaint.setColor(1493172224);
		// With a radius of 0 or less, the rounded rectangle is skipped. When App.debugFlag is 0, a
		// positive radius returns here, so the arc is not drawn as well.
		if (f1 > 0.0F) {
			canvas.drawRoundRect(rectf, f1, f1, borderPaint);
			if(App.debugFlag==0) return ;
		}
		// A sweep of 360 degrees starting at 0 covers the whole oval inscribed in the bounds.
		canvas.drawArc(rectf, 0.0F, 360F, true, borderPaint);
	}
}
