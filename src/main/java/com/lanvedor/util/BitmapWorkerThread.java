/*
 * Background loop for ImageFetcher: when the request stack is empty it waits on it, then pops one
 * ImageRequest under the stack's lock, loads it through ImageFetcher.loadBitmap and stores it in
 * the memory cache under that cache's lock. A BitmapFadeTask is posted to the view's Activity UI
 * thread only when the view's tag still equals the request key, so a reused view never shows an
 * old image. An interrupt ends the loop, either through wait throwing or through the interrupted()
 * check after each pass.
 */
package com.lanvedor.util;

import android.app.Activity;
import android.graphics.Bitmap;

class BitmapWorkerThread extends Thread {
    final ImageFetcher owner;

    private BitmapWorkerThread(ImageFetcher fetcher) {
        owner = fetcher;
    }

    @Override
    public void run() {
        try {
            do {
                if (ImageViewRequestStack.getRequests(ImageFetcher.getRequestQueue(owner)).size() == 0) {
                    synchronized (ImageViewRequestStack.getRequests(ImageFetcher.getRequestQueue(owner))) {
                        ImageViewRequestStack.getRequests(ImageFetcher.getRequestQueue(owner)).wait();
                    }
                }

                // Checked again after waking, since wait can return with nothing to take.
                if (ImageViewRequestStack.getRequests(ImageFetcher.getRequestQueue(owner)).size() != 0) {
                    ImageRequest request = null;

                    synchronized (ImageViewRequestStack.getRequests(ImageFetcher.getRequestQueue(owner))) {
                        // Checked a third time under the lock because the stack may have emptied
                        // since the check above.
                        if (ImageViewRequestStack.getRequests(ImageFetcher.getRequestQueue(owner)).size() != 0) {
                            request = (ImageRequest) ImageViewRequestStack.getRequests(ImageFetcher.getRequestQueue(owner)).pop();
                        }
                    }

                    if (request != null) {
                        Bitmap bitmap = ImageFetcher.loadBitmap(owner, request);
                        synchronized (ImageFetcher.getMemoryCache(owner)) {
                            ImageFetcher.getMemoryCache(owner).put(request.key, bitmap);
                        }

                        // The view may have been rebound to another key while loading; then the
                        // bitmap is only cached.
                        if (request.imageView.getTag().equals(request.key)) {
                            BitmapFadeTask task = new BitmapFadeTask(owner, bitmap, request.imageView, request.key);
                            ((Activity) request.imageView.getContext()).runOnUiThread(task);
                        }
                    }
                }
            } while (!this.interrupted());
        } catch (InterruptedException e) {
            // Interrupted while waiting: stop
        }
    }

    /**
     * Delegates to the private constructor; the AccessMarker argument is not used.
     */
    BitmapWorkerThread(ImageFetcher fetcher, AccessMarker ignored) {
        this(fetcher);
    }
}
