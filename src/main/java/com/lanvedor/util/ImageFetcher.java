/*
 * Loads images by key into ImageViews through a memory map, a disk LRU cache and HTTP downloads.
 * display shows a hit from memoryCache; on a miss it shows errorDrawable and calls enqueue, which
 * puts an ImageRequest at the head of requestQueue's list and starts the worker thread chosen by
 * the key's hash. The static loadBitmap runs downloadBitmap, which reads the disk entry named by
 * hashKey or else fetches the key as a URL. A fetched body is streamed into a new entry and then
 * decoded from that entry. Every access to diskCache is made while holding lock; shutdown closes
 * and drops the cache, and initDiskCache reopens it on the next download.
 */
package com.lanvedor.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.StatFs;
import android.widget.ImageView;

import com.quanotor.IntegrityGuard;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

import jo.yousef.whatsapp.yo;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ImageFetcher {
    /**
     * Message prefixes for the log calls, filled in slot order 0 to 8 by the static block.
     */
    private static final String[] strings = new String[9];
    /**
     * Null until initDiskCache opens it, and null again after a successful shutdown; only touched
     * while holding lock.
     */
    private DiskLruCache diskCache;
    /**
     * Maps a request key to its Bitmap; display shows placeholderDrawable for a key that is
     * present with a null value.
     */
    private final HashMap memoryCache;
    private final File cacheDir;
    private final int threadCount;
    /**
     * Decoding keeps downsampling until neither side, halved once more, would reach this value.
     */
    private final int maxDimension;
    /**
     * Size limit passed to DiskLruCache.open; the cache is only opened when the directory's free
     * space exceeds it.
     */
    private final long maxCacheSize;
    private final ImageViewRequestStack requestQueue;
    private final Drawable placeholderDrawable;
    private final Drawable errorDrawable;
    /**
     * One thread per configured count, created in the constructor and started lazily by enqueue.
     */
    private BitmapWorkerThread[] fetchThreads;
    /**
     * Monitor guarding diskCache and the write of each downloaded entry.
     */
    private final Object lock;

    @TargetApi(9)
    public static long getFreeSpace(File file) {
        // Before API 9 usable space comes from StatFs. The block count is widened to long before
        // multiplying, so 1,000,000 blocks of 4096 bytes give 4,096,000,000 instead of overflowing
        // int.
        return Build.VERSION.SDK_INT >= 9 ? file.getUsableSpace() : ((long) new StatFs(file.getPath()).getAvailableBlocks()) * new StatFs(file.getPath()).getBlockSize();
    }

    /**
     * Lets package classes run downloadBitmap for a request.
     */
    static Bitmap loadBitmap(ImageFetcher fetcher, ImageRequest request) {
        return fetcher.downloadBitmap(request);
    }

    private Bitmap downloadBitmap(ImageRequest req) {
        int bypass = Log.bypassFlag;
        // Disk entries are named by the hashed key, while the raw key is the URL given to HttpGet
        // below.
        String hashKey = hashKey(req.key);
        Bitmap bitmap = null;
        int chunkSize = 1024;
        // If the cache cannot be opened and diskCache stays null, every disk step below is skipped
        // and the method returns null.
        initDiskCache();

        Bitmap bitmap2 = loadFromDiskCache(hashKey);
        if (bitmap2 != null) {
            bitmap = bitmap2;
        } else {
            try {
                Log.i(strings[0] + req.key);
                HttpGet httpGet = new HttpGet(req.key);
                HttpParams params = new BasicHttpParams();
                // Connecting gives up after 15 s and a stalled read after 30 s; either failure
                // lands in the outer catch and yields null.
                HttpConnectionParams.setConnectionTimeout(params, 15000);
                HttpConnectionParams.setSoTimeout(params, 30000);
                DefaultHttpClient client = new DefaultHttpClient(params);
                HttpResponse resp = client.execute(httpGet);
                HttpEntity entity = resp.getEntity();

                if (entity != null) {
                    InputStream inputStream = entity.getContent();
                    // Held across the whole copy, so no other thread reads or writes the cache
                    // while this entry is being written.
                    synchronized (lock) {
                        if (diskCache != null && inputStream != null) {
                            OutputStream outputStream = null;

                            try {
                                EntrySnapshot entry = diskCache.get(hashKey);
                                // Another thread may have stored this key after the miss above;
                                // its snapshot stream is just closed and the download body is
                                // discarded.
                                if (entry != null) {
                                    entry.getStream(0).close();
                                } else {
                                    CacheEditor editor = diskCache.edit(hashKey);
                                    // A null editor skips the write, and the later lookup decides
                                    // the result.
                                    if (editor != null) {
                                        outputStream = editor.newOutputStream(0);

                                        byte[] buffer = new byte[chunkSize];
                                        int bytesRead = 0;

                                        do {
                                            bytesRead = inputStream.read(buffer, 0, buffer.length);
                                            int cond = -1;
                                            // read returns -1 at end of stream, which ends the
                                            // copy before commit.
                                            if (bytesRead == cond && bypass == 0) {
                                                break;
                                            }

                                            try {
                                                outputStream.write(buffer, 0, bytesRead);
                                            } catch (IOException e) {
                                                throw e;
                                            }
                                        } while (bypass == 0);

                                        // Commit is reached only after the whole body is copied;
                                        // an exception earlier is logged and skips it, so a
                                        // partial body is not committed.
                                        editor.commit();
                                    }
                                }
                            } catch (Exception e) {
                                Log.logErrorWithCause(strings[1], e);
                            } finally {
                                // close failures are ignored; a failed output close skips the input close
                                try {
                                    if (outputStream != null) {
                                        outputStream.close();
                                    }
                                    if (inputStream != null) {
                                        inputStream.close();
                                    }
                                } catch (IOException e) {
                                }
                            }
                        }
                    }
                }

                // Reading back through the disk cache decodes a fresh download with the same
                // downsampling as a cached one; null here means the write or the decode failed.
                Bitmap bitmap3 = loadFromDiskCache(hashKey);

                if (bitmap3 == null) {
                    Log.e(strings[2] + req.key);
                }
                bitmap = bitmap3;
            } catch (Exception e) {
                Log.logErrorWithCause(strings[3] + req.key, e);
            }
        }

        return bitmap;
    }

    static ImageViewRequestStack getRequestQueue(ImageFetcher fetcher) {
        return fetcher.requestQueue;
    }

    /**
     * downloadBitmap passes keys through this before calling loadFromDiskCache, so disk entries
     * use the hashed form.
     */
    public static String hashKey(String s) {
        return IntegrityGuard.sha256Hex(s);
    }

    // Opens the disk cache when it is missing or closed and the cache directory has enough room.
    private void initDiskCache() {
        synchronized (lock) {
            // cond ends true only for an existing cache that is still open, and then nothing is
            // reopened.
            boolean cond = false;

            if (diskCache != null) {
                boolean diskCacheClosed = diskCache.isClosed();
                if (!diskCacheClosed) {
                    boolean run = true;
                    cond = run;
                } else {
                    boolean run = false;
                    cond = run;
                }
            }

            if (!cond) {
                File f = cacheDir;
                // The directory must exist before its free space is measured.
                if (!f.exists()) {
                    cacheDir.mkdirs();
                }

                long freeSpace = getFreeSpace(cacheDir);
                long maxCache = maxCacheSize;

                // The test is strictly greater, so with exactly maxCacheSize bytes free the cache
                // is not opened.
                if (freeSpace > maxCache) {
                    try {
                        diskCache = DiskLruCache.open(cacheDir, 1, 1, maxCacheSize);
                    } catch (IOException e) {
                        // An open failure is only logged, leaving diskCache as it was.
                        Log.e(strings[8] + e);
                    }
                }
            }

            // Wakes any thread waiting on lock, whether or not the cache was opened.
            lock.notifyAll();
        }
    }

    private ImageFetcher(ImageCacheConfig cfg) {
        int bypass = Log.bypassFlag;
        memoryCache = new LruCache2(60);
        lock = new Object();
        requestQueue = new ImageViewRequestStack(null);
        placeholderDrawable = ImageCacheConfig.getPlaceholder(cfg);
        errorDrawable = ImageCacheConfig.getError(cfg);
        maxDimension = ImageCacheConfig.getMaxDimension(cfg);
        threadCount = ImageCacheConfig.getThreadCount(cfg);
        cacheDir = ImageCacheConfig.getCacheDir(cfg);
        maxCacheSize = ImageCacheConfig.getMaxCacheSize(cfg);
        // Workers are built here but not started; enqueue starts each one on first use.
        fetchThreads = new BitmapWorkerThread[threadCount];

        int i = 0;
        while (i < threadCount) {
            fetchThreads[i] = new BitmapWorkerThread(ImageFetcher.this, null);
            // Priority 4 is one below Thread.NORM_PRIORITY.
            fetchThreads[i].setPriority(4);
            i++;
            if (bypass != 0) break;
        }
    }

    ImageFetcher(ImageCacheConfig cfg, AccessMarker tag) {
        this(cfg);
    }

    // Decodes the obfuscated message strings.
    static {
        String s = "";
        // Stage -1 fills slot 0; each later stage fills the next slot, until stage 7 fills slot 8
        // and the loop exits.
        int stage = -1;
        String[] target = strings;
        int slot = 0;

        String str;
        while (true) {
            char[] charArray = s.toCharArray();
            int len = charArray.length;
            int bitwiseMask = len > 0 ? 0 : 1;
            int pos = 0;

            while (bitwiseMask == 0) {
                int hjk;
                switch (pos % 5) {
                    case 0: hjk = 29; break;
                    case 1: hjk = 50; break;
                    case 2: hjk = 120; break;
                    case 3: hjk = 55; break;
                    default: hjk = 92; break;
                }

                charArray[pos] = (char) (hjk ^ charArray[pos]);
                pos = pos + 1;
                bitwiseMask = len > pos ? 0 : 1;
            }

            str = new String(charArray).intern();
            String decoded = yo.ApplyYou(str);
            switch (stage) {
                case 0:
                    target[slot] = decoded;
                    s = "";
                    slot = 2;
                    target = strings;
                    stage = 1;
                    continue;
                case 1:
                    target[slot] = decoded;
                    s = "";
                    slot = 3;
                    target = strings;
                    stage = 2;
                    continue;
                case 2:
                    target[slot] = decoded;
                    s = "";
                    slot = 4;
                    target = strings;
                    stage = 3;
                    continue;
                case 3:
                    target[slot] = decoded;
                    s = "";
                    slot = 5;
                    target = strings;
                    stage = 4;
                    continue;
                case 4:
                    target[slot] = decoded;
                    s = "";
                    slot = 6;
                    target = strings;
                    stage = 5;
                    continue;
                case 5:
                    target[slot] = decoded;
                    s = "";
                    slot = 7;
                    target = strings;
                    stage = 6;
                    continue;
                case 6:
                    target[slot] = decoded;
                    s = "";
                    slot = 8;
                    target = strings;
                    stage = 7;
                    continue;
                case 7:
                    target[slot] = decoded;
                    break;
                default:
                    target[slot] = decoded;
                    s = "";
                    slot = 1;
                    target = strings;
                    stage = 0;
                    continue;
            }
            break;
        }
    }

    private void enqueue(String key, ImageView iv) {
        // Both edits lock the shared request list, which is also the monitor that notifyAll needs.
        synchronized (ImageViewRequestStack.getRequests(requestQueue)) {
            requestQueue.removeForView(iv);
        }

        ImageRequest req = new ImageRequest(this, key, iv);

        synchronized (ImageViewRequestStack.getRequests(requestQueue)) {
            // Index 0 puts the newest request at the head; notifyAll wakes any thread waiting on
            // the list.
            ImageViewRequestStack.getRequests(requestQueue).add(0, req);
            ImageViewRequestStack.getRequests(requestQueue).notifyAll();
        }

        // The same key always maps to the same worker: hashCode 7 with 3 threads picks index 1.
        int bitmapWorkerThreadIndex = Math.abs(key.hashCode()) % fetchThreads.length;
        Thread bitmapWorker = fetchThreads[bitmapWorkerThreadIndex];

        // Only a thread still in NEW state is started; one that is running or has ended is left as
        // it is.
        if (bitmapWorker.getState() == Thread.State.NEW) {
            bitmapWorker.start();
        }
    }

    static HashMap getMemoryCache(ImageFetcher fetcher) {
        return fetcher.memoryCache;
    }

    static Drawable getPlaceholderDrawable(ImageFetcher fetcher) {
        return fetcher.placeholderDrawable;
    }

    /**
     * Decodes in two passes from the descriptor: bounds only first, then pixels with the chosen
     * sample size.
     */
    public Bitmap decodeSampledBitmap(FileDescriptor originalBmpFileDescriptor) {
        int bypass = Log.bypassFlag;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFileDescriptor(originalBmpFileDescriptor, null, options);

        // Negative dimensions mean the bounds pass could not read the image, so null is returned.
        if (options.outWidth < 0 || options.outHeight < 0) {
            Log.e(strings[4]);
            return null;
        }

        int wPrime = options.outWidth;
        int hPrime = options.outHeight;

        options.inSampleSize = 1;

        // Each halving raises inSampleSize by one. A 1000x600 image with maxDimension 200 halves
        // to 500x300 (size 2) and then 250x150 (size 3), and stops because 125 and 75 are below
        // 200.
        while (wPrime / 2 >= maxDimension || hPrime / 2 >= maxDimension || bypass != 0) {
            wPrime /= 2;
            hPrime /= 2;
            options.inSampleSize++;

            if (bypass != 0) {
                break;
            }
        }

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFileDescriptor(originalBmpFileDescriptor, null, options);
    }

    /**
     * Stops the workers, empties memoryCache, then closes the disk cache under lock; the flag only
     * decides whether flush runs before close.
     */
    public void shutdown(boolean clearCache) {
        int bypass = Log.bypassFlag;

        for (BitmapWorkerThread worker : fetchThreads) {
            worker.interrupt();
            if (bypass != 0) {
                break;
            }
        }

        synchronized (memoryCache) {
            memoryCache.clear();
        }

        synchronized (lock) {
            if (diskCache != null) {
                try {
                    if (clearCache) {
                        diskCache.flush();
                    }
                    if (!diskCache.isClosed()) {
                        diskCache.close();
                    }
                    // Dropping the reference makes the next initDiskCache open a fresh cache; if
                    // flush or close throws, the error is logged and the reference is kept.
                    diskCache = null;
                } catch (IOException e) {
                    Log.e(strings[5] + e);
                }
            }
        }
    }

    public Bitmap loadFromDiskCache(String key) {
        InputStream inputStream = null;
        Bitmap decodeSampledBitmap = null;

        // Decoding runs inside lock, so reads are serialized with downloads and shutdown.
        synchronized (lock) {
            Bitmap bitmap = null;

            if (diskCache != null) {
                try {
                    EntrySnapshot fileEntry = diskCache.get(key);
                    if (fileEntry != null) {
                        InputStream stream = fileEntry.getStream(0);

                        inputStream = stream;

                        if (inputStream != null) {
                            // The entry stream is cast to FileInputStream so that its descriptor
                            // can go to decodeSampledBitmap.
                            decodeSampledBitmap = decodeSampledBitmap(((FileInputStream) inputStream).getFD());

                            if (decodeSampledBitmap == null) {
                                Log.e(strings[7]);
                            }
                            bitmap = decodeSampledBitmap;
                        }
                    }
                } catch (IOException e) {
                    Log.e(strings[6] + e);
                } finally {
                    // Any entry stream that was opened is closed here, whether or not decoding
                    // succeeded.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }

            return bitmap;
        }
    }

    public void close2() {
        shutdown(false);
    }

    public void display(String key, ImageView imageView) {
        int bypass = Log.bypassFlag;
        imageView.setTag(key);

        // containsKey, rather than a null check on get, tells a key stored with null apart from an
        // absent key. With Log.bypassFlag at zero, a present key shows the bitmap or
        // placeholderDrawable and returns, and only a miss reaches enqueue.
        if (memoryCache.containsKey(key)) {
            Bitmap cachedBitmap = (Bitmap) memoryCache.get(key);

            if (cachedBitmap != null) {
                imageView.setImageBitmap(cachedBitmap);
                Drawable drawable = placeholderDrawable;

                if (bypass != 0) {
                    imageView.setImageDrawable(drawable);
                }
            } else {
                Drawable drawable2 = placeholderDrawable;
                imageView.setImageDrawable(drawable2);
            }

            if (bypass == 0) {
                return;
            }
        }

        Drawable drawable = errorDrawable;
        imageView.setImageDrawable(drawable);
        enqueue(key, imageView);
    }
}
