package com.quanotor.wallpaper;

import android.graphics.Bitmap;

/** Told of a bitmap an image view no longer shows, so it can be recycled. */
public interface BitmapListener {
    void onBitmapDecoded(Bitmap bitmap);
}
