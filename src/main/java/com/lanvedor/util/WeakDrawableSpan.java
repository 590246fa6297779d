/*
 * An ImageSpan that draws its drawable centred between the text's ascent and descent. It holds the
 * drawable through a WeakReference and fetches it again through getDrawable once it has been
 * collected. The static helpers copy the text into a SpannableStringBuilder and size the drawable
 * to the paint's text size, keeping its aspect ratio. They then attach the span over a range, and
 * createSpan finds that range from a fixed tag built at class load.
 */
package com.lanvedor.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import java.lang.ref.WeakReference;

import jo.yousef.whatsapp.yo;

public class WeakDrawableSpan extends ImageSpan
{
	private static final String strings;
	static
	{
		// Decode the obfuscated placeholder tag
		char[] chars = "".intern().toCharArray();
		int length = chars.length;
		for (int index = 0; length > index; index++)
		{
			char c = chars[index];
			int key;
			switch (index % 5)
			{
				case 0:
					key = 46;
					break;
				case 1:
					key = 68;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 48;
					break;
				default:
					key = 115;
					break;
			}
			chars[index] = (char) (c ^ key);
		}
		// createSpan searches for this tag, so it must be ready before any span is made.
		strings = yo.ApplyYou(new String(chars).intern());
	}
	private WeakReference cachedDrawable;

	public WeakDrawableSpan(Drawable d)
	{
		super(d);
	}

	public static CharSequence createSpan(CharSequence origText,
										  Drawable replaceDrawable, Paint p)
	{
		return createSpanFor(origText, replaceDrawable, p, strings);
	}

	public static CharSequence createSpanAt(CharSequence origText,
											Drawable replaceDrawable, Paint p,
											int startIndex, int endIndex)
	{
		SpannableStringBuilder style = new SpannableStringBuilder(origText);
		int height = (int) p.getTextSize();
		// Width follows the aspect ratio in integer arithmetic: text size 30 and a 64 × 48
		// drawable give 30 × 64 / 48 = 40 wide and 30 high; an intrinsic height of 0 throws
		// ArithmeticException.
		replaceDrawable.setBounds(0, 0,
								  height * replaceDrawable
											   .getIntrinsicWidth()
											   / replaceDrawable
													 .getIntrinsicHeight(),
								  height);
		// Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so the image span does not grow over text inserted
		// at its edges.
		style.setSpan(new WeakDrawableSpan(replaceDrawable), startIndex,
					  endIndex, 33);
		return style;
	}

	public static CharSequence createSpanFor(CharSequence origText,
											 Drawable replaceDrawable, Paint p,
											 String startTag)
	{
		// Only the first occurrence of the tag is replaced; if the tag is absent, indexOf gives -1
		// and setSpan rejects the negative start with an IndexOutOfBoundsException.
		int startOffset = TextUtils.indexOf(origText, startTag);
		return createSpanAt(origText, replaceDrawable, p, startOffset,
							startOffset + startTag.length());
	}

	protected Drawable getCachedDrawable()
	{
		WeakReference wr = cachedDrawable;
		Drawable d = null;
		if (wr != null)
			d = (Drawable) wr.get();
		if (d == null)
		{
			// On the first call, or after the weak reference is cleared, the drawable is fetched
			// from ImageSpan again and re-cached weakly.
			d = getDrawable();
			cachedDrawable = new WeakReference(d);
		}
		return d;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
					 float x, int top, int y, int bottom, Paint paint)
	{
		Drawable b = getCachedDrawable();
		// save and restore keep this translation from affecting later drawing on the same canvas.
		canvas.save();
		Rect bounds = b.getBounds();
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// y is the baseline and ascent is negative; with ascent -28, descent 8 and height 30, the
		// offset is (-28 + 8 - 30) / 2 = -25, so the image spans y-25 to y+5 and is centred at
		// y-10, midway between ascent and descent.
		canvas.translate(x,
						 (float) y + ((metrics.ascent + metrics
															.descent -
											  bounds
												  .height())
									  / 2.0f));
		b.draw(canvas);
		canvas.restore();
	}
}
