/*
 * Draws a wrapped drawable stretched to the full width of a view, with its height scaled to keep
 * the drawable's aspect ratio, placed at the top-left corner. Alpha and colour filters set on this
 * wrapper are ignored.
 */
package com.quanotor;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

class ScaledDrawable extends Drawable {
    final View view;
    final Drawable drawable;
    final BroadcastDetails details;

    ScaledDrawable(BroadcastDetails broadcastDetails, Drawable drawable, View view) {
        this.details = broadcastDetails;
        this.drawable = drawable;
        this.view = view;
    }

    public void draw(Canvas canvas) {
        int intrinsicHeight = this.drawable.getIntrinsicHeight();
        int intrinsicWidth = this.drawable.getIntrinsicWidth();
        int width = this.view.getWidth();
        // Integer division cuts off the fraction: a 100x50 drawable in a view 333 pixels wide gets
        // a height of 166.
        int scaledHeight = (this.view.getWidth() * intrinsicHeight) / intrinsicWidth;
        this.drawable.setBounds(0, 0, width, scaledHeight);
        this.drawable.draw(canvas);
    }

    public void setAlpha(int i) {
    }

    public void setColorFilter(ColorFilter colorFilter) {
    }

    public int getOpacity() {
        return 0;
    }
}
