/*
 * Adds a corner triangle to the thumbnail button while it is enabled with a positive radius. The
 * triangle is filled at the bottom-right, follows the rounded corner and has legs of 7 times the
 * radius, for example 28 for radius 4. A stroked diagonal one density-scaled pixel wide is drawn
 * along its hypotenuse. The reused path is reset before each shape, and the shared paint is left
 * in STROKE style with round joins and caps.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

public class ThumbnailPickerButton extends ThumbnailButton {
    private Path path;

    public ThumbnailPickerButton(Context context) {
        super(context);
        this.path = new Path();
    }

    public ThumbnailPickerButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.path = new Path();
    }

    public ThumbnailPickerButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.path = new Path();
    }

    @Override
    protected void drawBorder(Canvas canvas) {
        // The triangle is drawn after the border so it covers it, and it uses the bounds that
        // drawBitmap may have fitted.
        super.drawBorder(canvas);
        if (isEnabled()) {
            if (this.radius > 0.0f) {
                float triangleSize = this.radius * 7.0f;
                this.path.reset();
                this.paint.setStyle(Paint.Style.FILL);
                this.path.moveTo(this.bounds.right, this.bounds.bottom - triangleSize);
                this.path.lineTo(this.bounds.right, this.bounds.bottom - this.radius);
                // The arc rectangle is the 2-radius corner square, and sweeping 0 to 90 degrees
                // traces the rounded bottom-right corner.
                this.path.arcTo(new RectF(this.bounds.right - (this.radius * 2.0f), this.bounds.bottom - (this.radius * 2.0f), this.bounds.right, this.bounds.bottom), 0.0f, 90.0f);
                this.path.lineTo(this.bounds.right - triangleSize, this.bounds.bottom);
                this.path.lineTo(this.bounds.right, this.bounds.bottom - triangleSize);
                this.paint.setColor(1409286144);
                canvas.drawPath(this.path, this.paint);
                this.path.reset();
                this.path.moveTo(this.bounds.right, this.bounds.bottom - triangleSize);
                this.path.lineTo(this.bounds.right - triangleSize, this.bounds.bottom);
                this.paint.setStyle(Paint.Style.STROKE);
                this.paint.setStrokeJoin(Paint.Join.ROUND);
                this.paint.setStrokeCap(Paint.Cap.ROUND);
                this.paint.setStrokeWidth(1.0f * DisplayScale.getInstance().density);
                this.paint.setColor(-570425345);
                canvas.drawPath(this.path, this.paint);
            }
        }
    }
}
