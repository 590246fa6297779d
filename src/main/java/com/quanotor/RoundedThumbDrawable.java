/*
 * Shows a media message thumbnail as a centred square crop of the bitmap, drawn at a fixed size
 * taken from a dimension resource. The corners on the right side are rounded when fromMe is false
 * and those on the left when it is true. The constructor computes the crop rectangle and the clip
 * path once. draw masks the bitmap with that path in an offscreen layer. setState reduces the
 * state array to pressed, focused or empty and invalidates when that value changes.
 */
package com.quanotor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

public class RoundedThumbDrawable extends BitmapDrawable {

    private Paint maskPaint;
    private Path clipPath;
    private Rect srcRect;

    /**
     * Corner radius in pixels from DisplayScale; zero makes draw skip the mask and draw the plain
     * bitmap.
     */
    private float cornerRadius;
    /**
     * Side length in pixels, reported as both the intrinsic width and the intrinsic height.
     */
    private int size;
    private int pressedState;

    public RoundedThumbDrawable(Context context, Bitmap bitmap,
                                boolean fromMe) {

        super(context.getResources(), bitmap);

        int debug = App.debugFlag;

        cornerRadius = DisplayScale.getInstance().cornerRadius;
        size = context.getResources().getDimensionPixelSize(
                R.dimen.media_message_thumb);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        // Crop the bitmap to a centred square
        if (bitmapWidth < bitmapHeight) {
            // A portrait bitmap of 100x160 is cropped to (0, 30, 100, 130).
            srcRect = new Rect(0, (bitmapHeight - bitmapWidth) / 2,
                    bitmapWidth, (bitmapHeight + bitmapWidth) / 2);
        }
        // A landscape bitmap of 160x100 is cropped to (30, 0, 130, 100); a square bitmap keeps its
        // whole area.
        if (bitmapWidth >= bitmapHeight || debug != 0) {
            srcRect = new Rect((bitmapWidth - bitmapHeight) / 2, 0,
                    (bitmapWidth + bitmapHeight) / 2, bitmapHeight);
        }

        clipPath = new Path();

        // Top-left and bottom-left corners stay square; the two right corners are arcs of
        // cornerRadius.
        if (!fromMe) {

            clipPath.moveTo(0, 0);
            clipPath.lineTo(size - cornerRadius, 0);
            clipPath.arcTo(new RectF(size - cornerRadius * 2, 0, size,
                    cornerRadius * 2), -90, 90);
            clipPath.lineTo(size, size - cornerRadius);
            clipPath.arcTo(new RectF(size - cornerRadius * 2, size
                    - cornerRadius * 2, size, size), 0, 90);
            clipPath.lineTo(0, size);
            clipPath.lineTo(0, 0);

        }

        // When debugFlag is set, this left-rounded shape is added to the same path as a second
        // contour.
        if (fromMe || debug != 0) {

            clipPath.moveTo(size, size);
            clipPath.lineTo(cornerRadius, size);
            clipPath.arcTo(
                    new RectF(0, size - cornerRadius * 2,
                            cornerRadius * 2, size), 90, 90);
            clipPath.lineTo(0, cornerRadius);
            clipPath.arcTo(new RectF(0, 0, cornerRadius * 2, cornerRadius * 2), 180, 90);
            clipPath.lineTo(size, 0);
            clipPath.lineTo(size, size);

        }

        // The clip path is painted opaque white because only its coverage matters: SRC_IN then
        // keeps bitmap pixels only where the path was drawn.
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        maskPaint.setDither(true);
        maskPaint.setFilterBitmap(true);
        maskPaint.setColor(0xFFFFFFFF);

    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public void draw(Canvas canvas) {

        Bitmap bitmap = getBitmap();
        // Drawing a recycled bitmap would throw, so nothing is drawn.
        if (bitmap.isRecycled()) {
            return;
        }

        if (cornerRadius == 0.0f) {
            super.draw(canvas);
        } else {
            RectF roundRect = new RectF(getBounds());

            // The offscreen layer over the bounds lets SRC_IN composite against the mask alone
            // rather than against what is already on the canvas; 31 equals Canvas.ALL_SAVE_FLAG.
            int i = canvas.saveLayer(roundRect, null, 31);

            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawPath(clipPath, maskPaint);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, srcRect, roundRect, maskPaint);
            // maskPaint is reused across draws, so the transfer mode is reset before the next mask
            // is painted.
            maskPaint.setXfermode(null);
            canvas.restoreToCount(i);

        }

    }

    /**
     * pressedState is reset to empty on every call, so states missing from stateSet clear it. With
     * debugFlag 0 the first pressed entry ends the scan; with debugFlag set, only the first entry
     * is examined. It returns true and invalidates only when the value changed.
     */
    @Override
    public boolean setState(int[] stateSet) {

        int debug = App.debugFlag;
        int i = this.pressedState;
        this.pressedState = android.R.attr.state_empty;

        for (int stateSpec : stateSet) {

            if (stateSpec == android.R.attr.state_pressed) {

                this.pressedState = android.R.attr.state_pressed;

                if (debug == 0)
                    break;

            }

            if (stateSpec == android.R.attr.state_focused) {

                this.pressedState = android.R.attr.state_focused;

            }

            if (debug != 0)
                break;

        }

        if (i != this.pressedState) {

            invalidateSelf();
            return true;

        }

        return false;

    }

    @Override
    public boolean isStateful() {
        return true;
    }

}
