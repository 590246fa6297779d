/*
 * Shape drawable that draws nothing and reports a 16 dp square size scaled by screen density, e.g.
 * 32 px at density 2.0.
 */
package com.quanotor;

import android.graphics.Canvas;
import android.graphics.drawable.ShapeDrawable;

class MediaThumbDrawable
extends ShapeDrawable {
    final MediaView mediaView;

    MediaThumbDrawable(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int)(16.0f * DisplayScale.getInstance().density);
    }

    @Override
    public int getIntrinsicWidth() {
        return (int)(16.0f * DisplayScale.getInstance().density);
    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }

    @Override
    public void draw(Canvas canvas) {
    }
}
