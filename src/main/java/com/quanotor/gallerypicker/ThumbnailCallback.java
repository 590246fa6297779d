/*
 * Receives the start of a thumbnail load and the loaded bitmap.
 */
package com.quanotor.gallerypicker;

import android.graphics.Bitmap;

public interface ThumbnailCallback {
    void onBitmapLoaded(Bitmap bitmap, boolean flag);

    void onLoadStart();
}
