/*
 * MentionSpanner variant whose applySpan colors the builder's start to end range with the
 * search_text_highlight color resource, passing span flags 33.
 */
package com.lanvedor.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;

import com.quanotor.R;

final class SearchHighlightSpanner extends MentionSpanner {
  @Override
  void applySpan(Context context, SpannableStringBuilder builder, int start, int end) {
    builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.search_text_highlight)), start, end, 33);
  }
}
