/*
 * Marks a range of the builder with a yellow background.
 */
package com.lanvedor.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;

final class HighlightSpanStyle extends MentionSpanner
{
	@Override
	void applySpan(Context context, SpannableStringBuilder working,
				   int startOffset, int endOffset)
	{
		// Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so text later inserted at either edge of the range
		// is not highlighted.
		working.setSpan(new BackgroundColorSpan(Color.YELLOW),
						startOffset, endOffset, 33);
	}
}
