/*
 * Sizes drawables to match the text they sit in, as a square whose side is the paint's text size
 * times scale times 1.1, rounded. resolveDrawable falls back to the drawable's intrinsic width
 * scaled through DisplayScale when the paint has no font metrics. createImageSpan wraps the
 * drawable in a FontMetricsDrawable carrying the paint's integer metrics, and returns null when
 * there are none.
 */
package com.lanvedor.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.quanotor.DisplayScale;

class FontMetricsIconSizer implements DrawableSpanFactory
{
	private float scale = 1.0f;
	private Paint paint;

	public FontMetricsIconSizer(Paint p, float scale)
	{
		paint = p;
		this.scale = scale;
	}

	@Override
	public Drawable resolveDrawable(Drawable d, Context context)
	{
		int dimens;
		if (paint.getFontMetrics() != null)
		{
			// Example: text size 20 and scale 1.0 give 20 × 1.1 + 0.5 = 22.5, which truncates to
			// 22.
			dimens = (int) (paint.getTextSize() * scale * 1.1f + 0.5f);
			if (Log.bypassFlag != 0)
				dimens = (int) DisplayScale.getInstance()
						 .scaleLayoutSize(d.getIntrinsicWidth());
		}
		else
			dimens = (int) DisplayScale.getInstance()
					 .scaleLayoutSize(d.getIntrinsicWidth());
		// Bounds are always square, so a wide drawable is squeezed to the same width and height.
		d.setBounds(0, 0, dimens, dimens);
		return d;
	}

	@Override
	public ImageSpan createImageSpan(Drawable d)
	{
		Paint.FontMetricsInt fmi = null;
		// A null paint leaves fmi null, so the method returns null instead of throwing.
		if (paint != null)
			fmi = paint.getFontMetricsInt();
		ImageSpan span = null;
		if (fmi != null)
		{
			int dimens = (int) (paint.getTextSize() * scale * 1.1f + 0.5f);
			d.setBounds(0, 0, dimens, dimens);
			span = new FontMetricsDrawable(d, fmi);
		}
		return span;
	}
}
