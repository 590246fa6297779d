/*
 * Draws one square cell of a horizontal strip bitmap, scaled to this drawable's bounds. The cell's
 * side equals the wrapped BitmapDrawable's intrinsic height. Alpha, color filter and opacity all
 * go to that wrapped drawable, whose paint is used when drawing.
 */
package com.lanvedor.util;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

class BitmapSliceDrawable extends Drawable {
    private BitmapDrawable bitmapDrawable;
    private Rect sourceRect;

    @Override
    public void setColorFilter(ColorFilter cf) {
        bitmapDrawable.setColorFilter(cf);
    }

    public BitmapSliceDrawable(BitmapDrawable bDrawable, int index) {
        bitmapDrawable = bDrawable;
        int rectXLimit = 0;
        int rectYLimit = bitmapDrawable.getIntrinsicHeight();
        // The index picks the column: with height 32 and index 2 the source rect is left 64, top
        // 0, right 96, bottom 32.
        sourceRect = new Rect(rectYLimit * index, rectXLimit, (index + 1) * rectYLimit, rectYLimit);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmapDrawable.getBitmap(), sourceRect, getBounds(), bitmapDrawable.getPaint());
    }

    @Override
    public int getOpacity() {
        return bitmapDrawable.getOpacity();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapDrawable.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        bitmapDrawable.setAlpha(alpha);
    }

    @Override
    public int getIntrinsicWidth() {
        // Cells are square, so the width reports the height.
        return getIntrinsicHeight();
    }
}
