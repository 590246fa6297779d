/*
 * Receives decoded bitmaps and frees each one with recycle when the view's zoomEnabled flag is
 * set; otherwise the bitmap is left as it is.
 */
package com.quanotor;

import android.graphics.Bitmap;

import com.quanotor.wallpaper.BitmapListener;

class PageRecycler
implements BitmapListener {
    final TouchImageView view;

    PageRecycler(TouchImageView touchImageView) {
        this.view = touchImageView;
    }

    @Override
    public void onBitmapDecoded(Bitmap bitmap) {
        if (this.view.zoomEnabled) {
            bitmap.recycle();
        }
    }
}
