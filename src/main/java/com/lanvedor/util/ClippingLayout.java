package com.lanvedor.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// Draws its children only inside the clip bounds (all of them when the bounds are null), on every API level.
public class ClippingLayout extends FrameLayout {
    private Rect clip;

    public ClippingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setClipBounds(Rect clipBounds) {
        this.clip = clipBounds == null ? null : new Rect(clipBounds);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (this.clip == null) {
            super.dispatchDraw(canvas);
            return;
        }
        canvas.save();
        canvas.clipRect(this.clip);
        super.dispatchDraw(canvas);
        canvas.restore();
    }
}
