/*
 * When the TouchImageView given at construction has zoomEnabled set, each bitmap delivered to
 * onBitmapDecoded is recycled at once; otherwise it is left alone.
 */
package com.quanotor;

import android.graphics.Bitmap;

class BitmapRecycler implements com.quanotor.wallpaper.BitmapListener {
    final TouchImageView imageView;
    
    BitmapRecycler(TouchImageView touchimageview) {
        super();
        this.imageView = touchimageview;
    }

    @Override
    public void onBitmapDecoded(Bitmap bitmap) {
        if (imageView.zoomEnabled) {
            bitmap.recycle();
        }
    }
}
