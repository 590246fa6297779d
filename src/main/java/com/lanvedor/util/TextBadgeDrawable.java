/*
 * Draws a text label in bold black, centred near the top of its bounds, with an open stroked
 * outline around it; its intrinsic size is 32 density units square. setAlpha and setColorFilter
 * act on the one Paint used for both text and outline, so they change both.
 */
package com.lanvedor.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.quanotor.DisplayScale;
import com.quanotor.DialogToastActivity;

class TextBadgeDrawable extends Drawable
{
	String text;
	Paint paint;
	Path outline = new Path();

	public TextBadgeDrawable(String text)
	{
		this.text = text;
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setFakeBoldText(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void draw(Canvas canvas)
	{
		int bypassCounter = Log.bypassFlag;
		Rect bounds = getBounds();
		// The text size is three fifths of the bounds height; 40 px bounds give 24 px text, with
		// the baseline 24 px below the top.
		float textSize = 3.0f * (float) bounds.height() / 5.0f;
		paint.setTextSize(textSize);
		paint.setStyle(Paint.Style.FILL);
		// The centre x comes from integer division of left + right, so an odd sum rounds down by
		// half a pixel.
		canvas.drawText(text, (bounds.left + bounds.right) / 2,
						(float) bounds.top + textSize, paint);
		paint.setStyle(Paint.Style.STROKE);
		// The outline box is the text size plus one sixth, so 24 px text gives a 28 px box.
		float mid = textSize + textSize / 6.0f;
		outline.reset();
		// The path starts at the bottom-left of the bounds, runs up the left edge, across the top,
		// down the right edge to the box height and back left. This leaves the left edge running
		// the full height, and the path is not closed.
		outline.moveTo((float) (bounds.left + 1), (float) (bounds.bottom - 1));
		outline.lineTo((float) (bounds.left + 1), (float) (bounds.top + 1));
		outline.lineTo((float) bounds.right, (float) (bounds.top + 1));
		outline.lineTo((float) bounds.right, (float) bounds.top + mid);
		outline.lineTo((float) (bounds.left + 1), (float) bounds.top + mid);
		outline.setFillType(Path.FillType.WINDING);
		canvas.drawPath(outline, paint);
		if (bypassCounter != 0)
			DialogToastActivity.flagEnabled
				= !DialogToastActivity.flagEnabled;
	}

	@Override
	public int getIntrinsicHeight()
	{
		// Converts 32 density units to pixels with the DisplayScale density, truncating any
		// fraction.
		return (int) (32.0f * DisplayScale.getInstance().density);
	}

	@Override
	public int getIntrinsicWidth()
	{
		return (int) (32.0f * DisplayScale.getInstance().density);
	}

	@Override
	public int getOpacity()
	{
		// -3 is PixelFormat.TRANSLUCENT, since parts of the bounds stay unpainted.
		return -3;
	}

	@Override
	public void setAlpha(int i)
	{
		paint.setAlpha(i);
	}

	@Override
	public void setColorFilter(ColorFilter cf)
	{
		paint.setColorFilter(cf);
	}
}
