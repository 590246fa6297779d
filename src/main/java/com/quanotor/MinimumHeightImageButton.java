/*
 * Image button sized to its drawable plus the display scale's padding, with the height raised to
 * at least minHeight. The static initializer builds the name of the layout attribute to look for.
 * The constructor reads that attribute into the static minHeight, so the last inflated button that
 * has the attribute sets the minimum for every instance.
 */
package com.quanotor;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

import jo.yousef.whatsapp.yo;

public class MinimumHeightImageButton extends ImageButton
{
	private static final String heightAttrName;
	/**
	 * Shared by all instances and stays zero until an inflated button supplies the attribute.
	 */
	static int minHeight = 0;
	private Context context;


	static
	{
		char[] chars = "".toCharArray();
		for (int j = 0, i = chars.length; i > j; ++j)
		{
			int k;
			switch (j % 5)
			{
				case 0:
					k = 49;
					break;
				case 1:
					k = 90;
					break;
				case 2:
					k = 109;
					break;
				case 3:
					k = 91;
					break;
				default:
					k = 39;
					break;
			}
			chars[j] = (char) (chars[j] ^ k);
		}
		String s = new String(chars);
		s = yo.ApplyYou(s.intern());
		heightAttrName = s;
	}

	public MinimumHeightImageButton(Context context, AttributeSet attributeSet)
	{
		super(context, attributeSet);
		int flag = App.debugFlag;
		this.context = context;
		for (int i = 0; i < attributeSet.getAttributeCount(); i++)
		{
			if (attributeSet.getAttributeName(i).equals(heightAttrName))
			{
				String str1 = attributeSet.getAttributeValue(i);
				// Parses the leading integer of the value and scales it by density, truncating;
				// for example, 40 at density 2.0 gives 80 px.
				minHeight = (int) (Integer.parseInt(str1.substring(0, str1.indexOf(""))) * DisplayScale.getInstance().density);
				if (flag != 0)
					break;
				return;
			}
			if (flag != 0)
				break;
		}
	}

	@Override
	protected void onMeasure(int paramInt1, int paramInt2)
	{
		// Both measure specs are ignored. With a 48 px drawable, 12 px padding and a minHeight of
		// 80, the button measures 60 x 80.
		float f1 = getDrawable().getIntrinsicHeight() + DisplayScale.getInstance().padding;
		float f2 = f1;
		if (f1 < minHeight)
			f2 = minHeight;
		float f3 = getDrawable().getIntrinsicWidth() + DisplayScale.getInstance().padding;
		this.setMeasuredDimension((int) f3, (int) f2);
	}
}
