/*
 * Supplies a path and an on-demand thumbnail bitmap, which may be null.
 */
package com.quanotor.gallerypicker;

import android.graphics.Bitmap;

public interface ThumbnailSource {
    String getPath();

    Bitmap getThumbnail();
}
