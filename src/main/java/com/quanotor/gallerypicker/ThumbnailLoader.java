/*
 * Loads media thumbnails on a background thread and keeps them in one LRU cache that all instances
 * share, keyed by path. requestThumbnail answers cache hits at once. For a miss, it queues a
 * LoadRequest and wakes the worker. The worker reaches the queue, handler and stop flag through
 * the static accessors. The lock on pendingRequests guards both the queue and stopped. Interaction
 * between stop and requestThumbnail decides whether a worker thread is running.
 */
package com.quanotor.gallerypicker;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;

import com.lanvedor.util.Log;

import java.util.ArrayList;

import jo.yousef.whatsapp.yo;

public class ThumbnailLoader {


    @SuppressLint("NewApi")
    private static LruCache<String, Bitmap> thumbnailCache;

    private Handler handler;

    private Thread loaderThread;

    private final ArrayList<LoadRequest> pendingRequests = new ArrayList();

    private ContentResolver resolver;

    private boolean stopped;

    /**
     * Called with the bitmap's path, the same key requestThumbnail looks up.
     */
    public static void evict(String bitmapPath) {
        thumbnailCache.remove(bitmapPath);
    }

    /**
     * A target size of -1 is below any possible size, so LruCache evicts every entry.
     */
    public static void trimCache() {
        thumbnailCache.trimToSize(-1);
    }


    /**
     * Starts the worker immediately and logs the cache capacity.
     */
    public ThumbnailLoader(ContentResolver contentResolver, Handler handler) {
        this.resolver = contentResolver;
        this.handler = handler;
        this.startThread();
        Log.i(strings[1] + thumbnailCache.maxSize());
    }

    /**
     * A no-op while a thread exists, so there is at most one worker per loader. It clears stopped
     * before the new worker starts.
     */
    private void startThread() {
        if (this.loaderThread == null) {
            this.stopped = false;
            this.loaderThread = new Thread(new ThumbnailWorker(this, null));
            this.loaderThread.setName(strings[0]);
            this.loaderThread.start();
        }
    }

    /**
     * Sets stopped under the queue lock and wakes the worker so it can see the flag. It then
     * cancels any decode in progress and joins. If the join is interrupted, it returns with
     * loaderThread still set, so later calls do not start another worker.
     */
    public void stop() {
        synchronized (this.pendingRequests) {
            this.stopped = true;
            this.pendingRequests.notifyAll();
        }

        if (this.loaderThread != null) {
            try {
                Thread thread = this.loaderThread;

                BitmapDecoder.getInstance().cancelThreadDecoding(thread, this.resolver);
                thread.join();
                this.loaderThread = null;
            } catch (InterruptedException localInterruptedException) {
                return;
            }
        }
    }

    /**
     * Restarts the worker if stop cleared it.
     */
    public void requestThumbnail(ThumbnailSource thumbnailSource,
                                 ThumbnailCallback thumbnailCallback) {
        if (this.loaderThread == null) {
            this.startThread();
        }

        Bitmap bitmap = null;

        // A null path skips the cache, so that source is always queued.
        if (thumbnailSource.getPath() != null) {
            bitmap = (Bitmap) thumbnailCache.get(thumbnailSource.getPath());
        }

        // A cache hit calls back with true and does not touch the queue, unless stopRequested is
        // nonzero, in which case it also queues a load.
        if (bitmap != null) {
            thumbnailCallback.onBitmapLoaded(bitmap, true);
            if (MediaGalleryBase.stopRequested == 0) {
                return;
            }
        }

        // Misses call onLoadStart before queuing, so the callback hears of the start before any
        // result.
        thumbnailCallback.onLoadStart();
        synchronized (this.pendingRequests) {
            this.pendingRequests.add(new LoadRequest(thumbnailSource,
                    thumbnailCallback));
            this.pendingRequests.notifyAll();
            return;
        }
    }

    /**
     * Matches by identity, not equals, and removes at most one queued request. A request the
     * worker has already taken cannot be cancelled here. When stopRequested is nonzero, the loop
     * stops after index 0, so only the head is checked.
     */
    public boolean cancelRequest(ThumbnailSource source) {
        int condition = MediaGalleryBase.stopRequested;
        if (source != null) {
            synchronized (this.pendingRequests) {
                int i = -1;

                for (int j = 0; j < this.pendingRequests.size(); j++) {
                    if (((LoadRequest) this.pendingRequests.get(j)).source == source) {
                        if (condition == 0) {
                            i = j;

                            break;
                        }

                        i = j;
                    }

                    if (condition != 0) {
                        break;
                    }
                }

                if (i >= 0) {
                    this.pendingRequests.remove(i);
                    return true;
                }
                return false;
            }
        }

        return false;
    }

    static ArrayList<LoadRequest> getPendingRequests(ThumbnailLoader thumbnailLoader) {
        return thumbnailLoader.pendingRequests;
    }

    static Handler getHandler(ThumbnailLoader thumbnailLoader) {
        return thumbnailLoader.handler;
    }

    static boolean isStopped(ThumbnailLoader thumbnailLoader) {
        return thumbnailLoader.stopped;
    }

    static LruCache<String, Bitmap> getCache() {
        return thumbnailCache;
    }

    private static final String[] strings;

    // Decodes the XOR-masked string table and sizes the cache to an eighth of the heap in KiB.
    static {
        String[] decoded = new String[2];
        char[] data;
        String encoded = "";
        int i = -1;
        String[] result = decoded;
        int j = 0;
        decode:
        while (true) {
            data = encoded.toCharArray();
            int length = data.length;
            for (int m = 0; length > m; m++) {
                char ch = data[m];
                switch (m % 5) {
                    case 0:
                        data[m] = (char) (ch ^ '!');
                        break;
                    case 1:
                        data[m] = (char) (ch ^ '_');
                        break;
                    case 2:
                        data[m] = (char) (ch ^ 25);
                        break;
                    case 3:
                        data[m] = (char) (ch ^ 'k');
                        break;
                    default:
                        data[m] = (char) (ch ^ 'U');
                        break;
                }
            }

            String value = new String(data).intern();
            value = yo.ApplyYou(value);

            // The default branch fills slot 0. Case 0 fills slot 1, then publishes the table and
            // creates the cache.
            switch (i) {
                case 0:
                    decoded[j] = value;
                    strings = result;
                    thumbnailCache = new BitmapCache((int) (Runtime.getRuntime().maxMemory() / 1024L / 8L));
                    break decode;
                default:
                    decoded[j] = value;
                    j = 1;
                    result = decoded;
                    encoded = "";
                    i = 0;
                    break;
            }
        }
    }
}
