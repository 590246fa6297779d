/*
 * Holds a thumbnail source together with the callback belonging to the same load.
 */
package com.quanotor.gallerypicker;

class LoadRequest {
    ThumbnailSource source;
    ThumbnailCallback callback;

    LoadRequest(ThumbnailSource source, ThumbnailCallback callback) {
        this.source = source;
        this.callback = callback;
    }
}
