/*
 * Capture feedback overlay. setOn marks it active, redraws it as a thick white frame around the
 * view's edges and posts HideShutterRunnable to run 50 ms later. Nothing is drawn while inactive.
 */
package com.quanotor.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quanotor.R;

public class ShutterOverlay extends View
{
    private boolean active;
    private Paint paint;

    public ShutterOverlay(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public ShutterOverlay(Context context, AttributeSet set) {
        super(context, set);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public ShutterOverlay(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Static setter that returns the value it stored. It does not redraw, so callers must
     * invalidate to see the change.
     */
    static boolean setActive(ShutterOverlay overlay, boolean active) {
        overlay.active = active;
        return active;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (active) {
            // The stroke is eight times the autofocus stroke; because it is centred on the view's
            // edge, only the inner half is visible.
            paint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.autofocus_stroke_size) * 8.0f);
            paint.setStyle(android.graphics.Paint.Style.STROKE);
            paint.setColor(-1);
            canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), paint);
        }
    }

    public void setOn() {
        active = true;
        invalidate();
        postDelayed(new HideShutterRunnable(this), 50);
    }
}
