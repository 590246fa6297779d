/*
 * Only the height is adjusted; the reported width is the drawable's right bound, and
 * setIgnoreMetrics leaves the caller's metrics untouched.
 */
package com.lanvedor.util;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

// Drawable span that reports the supplied font metrics, grown to fit the drawable's height
public class FontMetricsDrawable extends WeakDrawableSpan {
    Paint.FontMetricsInt metrics;
    boolean ignoreMetrics;

    FontMetricsDrawable(Drawable drawable, Paint.FontMetricsInt fontMetrics) {
        super(drawable);
        this.metrics = fontMetrics;
    }

    public void setIgnoreMetrics(boolean ignore) {
        this.ignoreMetrics = ignore;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getCachedDrawable();
        Rect bounds = drawable.getBounds();

        if (fm != null && !ignoreMetrics) {
            // Drawable height minus text height, where ascent is negative: ascent -20 and descent
            // 5 give 25, so a 40 px drawable yields 15 and fm becomes ascent -35, descent 20.
            int heightDiff = bounds.height() - metrics.descent + metrics.ascent;

            int offset = Math.max(0, heightDiff);

            fm.ascent = this.metrics.ascent - offset;
            fm.descent = this.metrics.descent + offset;
            fm.top = this.metrics.top - offset;
            fm.bottom = this.metrics.bottom + offset;
        }

        return bounds.right;
    }
}
