/*
 * Displays a bitmap through three matrices: baseMatrix fits the bitmap centred in the view,
 * suppMatrix collects zoom and pan applied in view space on top of that, and displayMatrix is
 * their product handed to the ImageView. A new bitmap resets zoom and pan and refits; a layout
 * change only refits, keeping the zoom. The replaced bitmap goes to the recycler when one is set.
 */
package com.quanotor.wallpaper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Image view that fits its bitmap inside itself and can then be zoomed and panned by code. */
public class ImageViewTouchBase extends ImageView {
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    /**
     * Scratch buffer reused by zoomTo to read the matrix entries without allocating.
     */
    private final float[] values = new float[9];
    private Bitmap bitmap;
    private BitmapListener recycler;

    public ImageViewTouchBase(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setRecycler(BitmapListener recycler) {
        this.recycler = recycler;
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        Bitmap old = this.bitmap;
        super.setImageBitmap(bitmap);
        this.bitmap = bitmap;
        // The old bitmap is handed over only after the view has switched to the new one and only
        // if it really changed, so a bitmap still shown is never passed on.
        if (old != null && old != bitmap && this.recycler != null) {
            this.recycler.onBitmapDecoded(old);
        }
        this.suppMatrix.reset();
        fitBase();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            fitBase();
        }
    }

    private void fitBase() {
        this.baseMatrix.reset();
        // Before the first layout the size is 0, so the base stays identity until onLayout calls
        // fitBase again.
        if (this.bitmap != null && getWidth() > 0 && getHeight() > 0) {
            this.baseMatrix.setRectToRect(new RectF(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight()), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        this.displayMatrix.set(this.baseMatrix);
        // Post-concatenation applies the zoom and pan after the fit, so panBy offsets are in view
        // pixels.
        this.displayMatrix.postConcat(this.suppMatrix);
        setImageMatrix(this.displayMatrix);
    }

    public void panBy(float dx, float dy) {
        this.suppMatrix.postTranslate(dx, dy);
        applyMatrix();
    }

    public void zoomTo(float scale, float centerX, float centerY) {
        this.suppMatrix.getValues(this.values);
        // The target is the zoom on top of the fit, not the total scale: with a current zoom of 2,
        // zoomTo(3, …) scales by 1.5 around the given view point.
        float factor = scale / this.values[Matrix.MSCALE_X];
        this.suppMatrix.postScale(factor, factor, centerX, centerY);
        applyMatrix();
    }
}
