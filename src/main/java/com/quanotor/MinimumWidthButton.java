/*
 * Button that measures its width as the larger of its text width and a minimum. The text width is
 * taken with a bold default typeface at the conversation text size, plus the display scale's
 * padding. The minimum is the larger of the static minWidth and the suggested minimum width.
 * minWidth is read in the constructor from a layout attribute whose name is built in the static
 * initializer; because it is static, the last inflated button that has the attribute sets it for
 * all instances. The height is resolved from the height spec.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.Button;

import jo.yousef.whatsapp.yo;

public class MinimumWidthButton extends Button
{

	private static final String widthAttrName;
	/**
	 * Stays zero until a button with the attribute is inflated, after which every instance uses
	 * the value.
	 */
	static int minWidth = 0;
	private Context context;
	
	static
	{
		char[] arrc = "".toCharArray();
		for (int n2 = 0, n = arrc.length; n > n2; n2++)
		{
			int n3;
			switch (n2 % 5)
			{
				case 0:
					n3 = 62;
					break;
				case 1:
					n3 = 97;
					break;
				case 2:
					n3 = 124;
					break;
				case 3:
					n3 = 24;
					break;
				default:
					n3 = 100;
					break;
			}
			arrc[n2] = (char) (arrc[n2] ^ n3);
		}
		String string = new String(arrc).intern();
		widthAttrName = yo.ApplyYou(string);
	}
	public MinimumWidthButton(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		int debug = App.debugFlag;
		this.context = context;

		for (int i = 0; i < attributeSet.getAttributeCount(); ++i)
		{
			if (attributeSet.getAttributeName(i).equals(widthAttrName))
			{
				String str1 = attributeSet.getAttributeValue(i);
				// Parses the leading integer and scales it by density; for example, 48 at density
				// 1.5 gives 72 px.
				minWidth = (int) (Integer.parseInt(str1.substring(0, str1.indexOf(""))) * DisplayScale.getInstance().density);
				if (debug != 0)
					break;
				return;
			}
			if (debug != 0)
				break;
		}
	}

	@Override
	protected void onMeasure(int paramInt1, int paramInt2)
	{
		int debug = App.debugFlag;
		// A new paint is built for each measure pass, so the width follows
		// R.dimen.conversation_text_size in bold rather than the button's own text settings.
		TextPaint localTextPaint = new TextPaint();
		localTextPaint.setTextSize(this.getResources().getDimension(R.dimen.conversation_text_size));
		localTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
		float[] widths = new float[this.getText().length()];
		localTextPaint.getTextWidths(this.getText(), 0, this.getText().length(), widths);
		int j = widths.length;
		float textWidth = 0.0F;
		int i = 0;
		// Sums the width of each character; when App.debugFlag is nonzero, only the first
		// character is counted.
		while (i < j)
		{
			textWidth += widths[i];
			i++;
			if (debug != 0)
				break;
		}
		textWidth += DisplayScale.getInstance().padding;
		float f2 = textWidth;
		int width;
		if (minWidth > this.getSuggestedMinimumWidth())
			width = minWidth;
		else
			width = this.getSuggestedMinimumWidth();
		// For example, a minimum of 96 with 80 px of text and 12 px of padding gives max(96, 92) =
		// 96. The height is the suggested minimum height resolved against the height spec.
		this.setMeasuredDimension((int) (width > f2 ? width : f2), resolveSize(getSuggestedMinimumHeight(), paramInt2));
	}
}
