/*
 * Holds one image load: the key to load, the ImageView to fill, and the ImageFetcher it belongs
 * to; key and view are public and can be reassigned.
 */
package com.lanvedor.util;

import android.widget.ImageView;

class ImageRequest {
    public String key;
    public ImageView imageView;
    final ImageFetcher loader;
    
    public ImageRequest(final ImageFetcher loader, final String key, final ImageView imageView) {
        this.loader = loader;
        this.key = key;
        this.imageView = imageView;
    }
}
