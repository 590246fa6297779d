package com.quanotor;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

/**
 * Empty room of a fixed size at the end of a message's text, kept free for the time and status
 * drawn over the bubble's corner.
 */
class FixedWidthSpan extends ReplacementSpan {
    final ConversationRow row;
    private final int width;
    private final int height;

    FixedWidthSpan(ConversationRow row, int width, int height) {
        this.row = row;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (fm != null) {
            fm.ascent = Math.min(fm.ascent, -this.height);
            fm.top = Math.min(fm.top, fm.ascent);
        }
        return this.width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
    }
}
