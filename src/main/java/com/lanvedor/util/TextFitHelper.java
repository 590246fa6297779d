/*
 * Flows a TextView's text around an image. It measures the image view against the display size,
 * converts the image height to a line count using the text's font spacing, and sets the text with
 * an IndentedLeadingMarginSpan over its whole length. It then clears the RIGHT_OF and LEFT_OF
 * rules on the target's RelativeLayout parameters.
 */
package com.lanvedor.util;

import android.os.Build;
import android.text.SpannableString;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class TextFitHelper
{
	public static void applyFittedSpan(CharSequence text, View imageView, TextView target, Display display)
	{
		// Below API level 8 the method returns and leaves the text unchanged.
		if (Build.VERSION.SDK_INT < 8)
			return;
		imageView.measure(display.getWidth(), display.getHeight());
		final int imageHeight = imageView.getMeasuredHeight();
		final int lead = imageView.getMeasuredWidth();
		// Example: image height 100 px and font spacing 24 px give round(4.17) = 4 indented lines.
		final int updLinedIcon = Math.round(imageHeight / target.getPaint().getFontSpacing());
		final SpannableString withSpan = new SpannableString(text);
		withSpan.setSpan(new IndentedLeadingMarginSpan(updLinedIcon, lead, imageView), 0, withSpan.length(), 33);
		target.setText(withSpan);
		final RelativeLayout.LayoutParams p =
			(RelativeLayout.LayoutParams) target.getLayoutParams();
		// The target's layout parameters must be RelativeLayout.LayoutParams or the cast throws;
		// the rules array returned here is changed in place.
		final int[] rules = p.getRules();
		rules[RelativeLayout.RIGHT_OF] = 0;
		rules[RelativeLayout.LEFT_OF] = 0;
	}
}
