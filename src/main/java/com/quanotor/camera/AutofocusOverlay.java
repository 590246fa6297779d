/*
 * Draws a square autofocus marker over the camera preview. showAt centres a box on a touch point
 * and draws it white while focus is pending. showResult then recolours it by outcome and schedules
 * the hide runnable one second later. focusResult is a tri-state Boolean in which null means no
 * result yet. Each new showAt cancels any pending hide, so an earlier result cannot hide a newer
 * box.
 */
package com.quanotor.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quanotor.R;

public class AutofocusOverlay extends View {
    private RectF focusRect;
    private Boolean focusResult;
    private Runnable hideRunnable;
    private Paint paint;

    public AutofocusOverlay(Context context) {
        super(context);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hideRunnable = new HideAutofocusRunnable(this);
    }

    public AutofocusOverlay(Context context, AttributeSet set) {
        super(context, set);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hideRunnable = new HideAutofocusRunnable(this);
    }

    public AutofocusOverlay(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hideRunnable = new HideAutofocusRunnable(this);
    }

    public void showAt(float x, float y) {
        float boxSize = getContext().getResources().getDimension(R.dimen.autofocus_box_size);
        // The box is boxSize wide and centred on (x, y); e.g. boxSize 80 at (200, 300) gives left
        // 160, top 260, right 240 and bottom 340.
        focusRect = new RectF(x - boxSize / 2.0f, y - boxSize / 2.0f, x + boxSize / 2.0f, y + boxSize / 2.0f);
        focusResult = null;
        // 0 is View.VISIBLE.
        setVisibility(0);
        invalidate();
        removeCallbacks(hideRunnable);
    }

    public void showResult(boolean result) {
        focusResult = result;
        invalidate();
        postDelayed(hideRunnable, 1000);
    }

    @Override
    public void onDraw(Canvas canvas) {
        boolean flag = CameraActivity.legacyFlow;
        paint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.autofocus_stroke_size));
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        // A pending focus is drawn white; with legacyFlow set it falls through instead, and the
        // null result then takes the red branch below.
        if (focusResult == null) {
            paint.setColor(-1);
            if (!flag) {
                canvas.drawRect(focusRect, paint);
                return;
            }
        }
        // The identity check works because assigning a boolean autoboxes through Boolean.valueOf,
        // which returns the cached Boolean.TRUE.
        if (focusResult == Boolean.TRUE) {
            paint.setColor(0xff00ff00);
            // With legacyFlow set, success is drawn red like failure.
            if (flag)
                paint.setColor(0xffff0000);
        } else {
            paint.setColor(0xffff0000);
        }
        canvas.drawRect(focusRect, paint);
    }
}
