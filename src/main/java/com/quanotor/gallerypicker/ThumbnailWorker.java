/*
 * Uses the loader's pending list both as the queue and as its lock, so code adding requests must
 * notify on the list to wake this loop. The loop ends when the loader is stopped or the thread is
 * interrupted while waiting.
 */
package com.quanotor.gallerypicker;

import android.graphics.Bitmap;

import java.util.ArrayList;

/** Background loop of the thumbnail loader: takes queued requests, decodes, caches and hands the bitmap back on the UI thread. */
class ThumbnailWorker implements Runnable {
    final ThumbnailLoader loader;

    ThumbnailWorker(ThumbnailLoader loader, EmptyMarker marker) {
        this.loader = loader;
    }

    @Override
    public void run() {
        ArrayList<LoadRequest> pending = ThumbnailLoader.getPendingRequests(this.loader);
        while (true) {
            LoadRequest request;
            synchronized (pending) {
                // The loop re-checks after every wakeup; stop is checked before each take, so
                // requests still queued at stop are dropped.
                while (!ThumbnailLoader.isStopped(this.loader) && pending.isEmpty()) {
                    try {
                        pending.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (ThumbnailLoader.isStopped(this.loader)) {
                    return;
                }
                // Takes from the front, so requests are served in the order they were queued.
                request = pending.remove(0);
            }
            // Decoding happens outside the lock, so new requests can queue meanwhile.
            Bitmap bitmap = request.source.getThumbnail();
            // Only bitmaps with a path are cached, keyed by that path.
            if (bitmap != null && request.source.getPath() != null) {
                ThumbnailLoader.getCache().put(request.source.getPath(), bitmap);
            }
            // A null bitmap is delivered too, on the loader's handler, so the callback also hears
            // about failures.
            ThumbnailLoader.getHandler(this.loader).post(new BitmapDeliveryRunnable(this, request.callback, bitmap, null));
        }
    }
}
