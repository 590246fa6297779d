/*
 * Draws a determinate progress ring with a stroke of three density-independent pixels, centred as
 * the largest square that fits inside the padding. A full circle is drawn in the background paint,
 * then an arc from the top in the progress paint covers the fraction progress/max. The two colour
 * setters invalidate, so the next frame uses the new colour. In indeterminate mode all drawing is
 * left to ProgressBar.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The ring around a media message's download/upload button: a faint full ring and, over it, an arc
 * for the part done. Indeterminate it spins like a plain progress bar.
 */
public class CircularProgressBar extends ProgressBar {
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 3.0f * context.getResources().getDisplayMetrics().density;
        this.backgroundPaint.setStyle(Paint.Style.STROKE);
        this.backgroundPaint.setStrokeWidth(stroke);
        this.progressPaint.setStyle(Paint.Style.STROKE);
        this.progressPaint.setStrokeWidth(stroke);
    }

    public void setProgressBarColor(int color) {
        this.progressPaint.setColor(color);
        invalidate();
    }

    public void setProgressBarBackgroundColor(int color) {
        this.backgroundPaint.setColor(color);
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (isIndeterminate()) {
            super.onDraw(canvas);
            return;
        }
        // The rectangle is inset by half the stroke so the outer edge of the stroke stays inside
        // the square instead of being cut off at the view's edge.
        float inset = this.progressPaint.getStrokeWidth() / 2.0f;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2.0f;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2.0f;
        this.bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(this.bounds, 0.0f, 360.0f, false, this.backgroundPaint);
        if (getMax() > 0) {
            // The sweep starts at -90 degrees, which is twelve o'clock, and runs clockwise; for
            // example progress 25 of max 100 sweeps 90 degrees to three o'clock. The max > 0 check
            // avoids dividing by zero.
            canvas.drawArc(this.bounds, -90.0f, 360.0f * getProgress() / getMax(), false, this.progressPaint);
        }
    }
}
