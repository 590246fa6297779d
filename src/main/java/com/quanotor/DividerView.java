/*
 * Draws the label as a TextEmojiLabel, then adds one line on each side of its single text line.
 * Both lines are vertically centred, and each stops half the text size short of the text.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;

/**
 * The text of a system message in a chat (a date, "x joined"), centred between two thin lines.
 */
public class DividerView extends TextEmojiLabel {
    private final Paint linePaint = new Paint();

    public DividerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.linePaint.setStrokeWidth(context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Layout layout = getLayout();
        // Text that wraps, or has no layout yet, gets no lines.
        if (layout == null || layout.getLineCount() != 1) {
            return;
        }
        // Keeps the text's RGB; for an opaque colour the alpha becomes 0x40, so the lines look
        // fainter than the text.
        this.linePaint.setColor(getCurrentTextColor() & 0x40ffffff);
        float gap = getTextSize() / 2;
        float y = getHeight() / 2.0f;
        float textLeft = getPaddingLeft() + layout.getLineLeft(0) - gap;
        float textRight = getPaddingLeft() + layout.getLineRight(0) + gap;
        // A side is drawn only if the gap leaves room before the padding.
        if (textLeft > getPaddingLeft()) {
            canvas.drawLine(getPaddingLeft(), y, textLeft, y, this.linePaint);
        }
        if (textRight < getWidth() - getPaddingRight()) {
            canvas.drawLine(textRight, y, getWidth() - getPaddingRight(), y, this.linePaint);
        }
    }
}
