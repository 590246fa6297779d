/*
 * Singleton that turns a packet's inline image bytes into a Bitmap and caches it in two tiers
 * keyed by the packet's MessageKey: a size-bounded LruCache, and a map of SoftReferences that
 * BitmapLruCache fills when it evicts for space. display tags the ImageView with the key, loads
 * the bitmap and hands it to a callback. When a freshly decoded bitmap is shown, or a cached one
 * is under half the callback's size, queue pushes a request onto a shared list and starts a single
 * ThumbnailLoadThread. refCounts counts holders per identity; when the last holder releases,
 * recycleMatching recycles every cached bitmap whose key has that remoteJid.
 */
package com.lanvedor.util;

import android.util.Base64;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.lanvedor.MediaData;
import com.quanotor.DisplayScale;
import com.quanotor.protocol.MessageKey;
import com.quanotor.protocol.Packet;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import jo.yousef.whatsapp.yo;

public class BitmapLoader {
    /**
     * Created in the static block only after strings is filled, because the constructor logs
     * strings[0].
     */
    private static final BitmapLoader instance;
    /**
     * Shared by every decode; the static block sets it to purgeable, input-shareable and dithered.
     */
    public static BitmapFactory.Options decodeOptions;

    /**
     * Maps identity to holder count; read and written only while synchronized on instance.
     */
    private static final HashMap refCounts;
    /**
     * Keyed by MessageKey, with sizes counted in kilobytes by BitmapLruCache.
     */
    private LruCache memoryCache;
    /**
     * MessageKey to SoftReference of Bitmap, filled by BitmapLruCache on eviction and pruned when
     * a reference is found cleared.
     */
    private HashMap softCache;
    /**
     * Keys that loadBitmap put into memoryCache, so recycleMatching can scan them by remoteJid;
     * eviction removes them again.
     */
    private HashSet cacheKeys;
    private Handler handler;
    private ThumbnailLoadThread loaderThread;
    /**
     * Its holder list serves both as the lock and as the wait/notify monitor for the loader
     * thread.
     */
    private ImageViewHolderStack requestQueue;
    private static BitmapLoader2 defaultCallback;
    /**
     * Zero means not scrolling; wasRecentlyScrolled counts the second after markScrolling(true) as
     * scrolling.
     */
    private static long lastScrollTime;
    private static final String[] strings;

    private BitmapLoader() {
        this.softCache = new HashMap();
        this.cacheKeys = new HashSet();
        this.loaderThread = null;
        this.requestQueue = new ImageViewHolderStack(this);

        // Budget is one eighth of the heap in KB, e.g. 268435456 bytes max / 1024 = 262144 / 8 =
        // 32768 KB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        Log.i(strings[0] + cacheSize);

        memoryCache = new BitmapLruCache(this, cacheSize);
    }

    /**
     * Loads or decodes without a view or callback, so nothing is queued or displayed; null when
     * the packet has no content.
     */
    public static Bitmap getBitmap(Packet packet) {
        return instance.loadBitmap(packet, null, null);
    }

    static ImageViewHolderStack getRequestQueue(BitmapLoader instance) {
        return instance.requestQueue;
    }

    /**
     * The view's tag records which message key it now shows; a null callback falls back to the
     * default JpegCallback.
     */
    public static void display(Packet packet, ImageView imageView, BitmapLoader2 callback) {
        if (imageView != null) {
            imageView.setTag(packet.connection);
        }
        instance.loadBitmap(packet, imageView, callback != null ? callback : defaultCallback);
    }

    /**
     * With bypassFlag zero, a new identity starts at 1 and returns; a known one grows by one.
     */
    public static void incrementRef(String identity) {
        synchronized (instance) {
            Integer refCount = (Integer) refCounts.get(identity);
            if (refCount == null) {
                refCounts.put(identity, 1);
                if (Log.bypassFlag == 0) {
                    return;
                }
            }
            refCounts.put(identity, refCount + 1);
        }
    }

    /**
     * True stamps the current time; false resets to 0, so isScrolling turns false at once rather
     * than after a second.
     */
    public static void markScrolling(boolean isScrolling) {
        if (isScrolling) {
            lastScrollTime = System.currentTimeMillis();
            if (Log.bypassFlag == 0) {
                return;
            }
        }
        lastScrollTime = 0L;
    }

    static boolean isScrolling() {
        return wasRecentlyScrolled();
    }

    static LruCache getMemoryCache(BitmapLoader instance) {
        return instance.memoryCache;
    }

    public static void evict(Packet packet) {
        instance.removeFromCaches(packet);
    }

    /**
     * Drops any pending request for this view first, so a reused view only loads its latest
     * packet, then skips packets already queued.
     */
    private void queue(Packet packet, ImageView imageView, BitmapLoader2 callback) {
        // A Handler built with no arguments binds to the calling thread's Looper, so the first
        // queue call must come from a thread that has one.
        if (handler == null) {
            handler = new Handler();
        }

        synchronized (ImageViewHolderStack.getHolders(requestQueue)) {
            requestQueue.removeForView(imageView);
            if (requestQueue.hasContact(packet)) {
                // Already queued
                return;
            }
        }

        // Only packets whose payload is a MediaData with a file on disk are queued.
        MediaData mediaData = (MediaData) packet.payload;
        if (mediaData == null) {
            // No media data
            return;
        }
        if (mediaData.file == null || !mediaData.file.exists()) {
            // File doesn't exist
            return;
        }

        ImageLoadRequest request = new ImageLoadRequest(this, packet, imageView, callback);
        synchronized (ImageViewHolderStack.getHolders(requestQueue)) {
            // New requests go in at index 0, and notifyAll wakes the loader thread waiting on this
            // list.
            ImageViewHolderStack.getHolders(requestQueue).add(0, request);
            ImageViewHolderStack.getHolders(requestQueue).notifyAll();
        }

        // loaderThread is never reset here, so one thread per instance is started, at priority 4,
        // one below the normal 5.
        if (loaderThread == null) {
            loaderThread = new ThumbnailLoadThread(this);
            loaderThread.setPriority(4);
            loaderThread.start();
        }
    }

    /**
     * Unknown identities are ignored; at count 1 the entry is dropped and that identity's bitmaps
     * are recycled, otherwise the count drops by one.
     */
    public static void decrementRef(String identity) {
        synchronized (instance) {
            Integer refCount = (Integer) refCounts.get(identity);
            if (refCount == null) {
                // Identity not found
                return;
            }
            if (refCount == 1) {
                refCounts.remove(identity);
                instance.recycleMatching(identity);
                if (Log.bypassFlag == 0) {
                    return;
                }
            }
            refCounts.put(identity, refCount - 1);
        }
    }

    private static boolean wasRecentlyScrolled() {
        // After markScrolling(false) the difference is the full current time, far above the 1000
        // ms window.
        return System.currentTimeMillis() - lastScrollTime < 1000L;
    }

    /**
     * Looks up memoryCache, then softCache, then decodes from the packet; a recycled memory hit is
     * logged and treated as a miss. Decoded bitmaps enter memoryCache and cacheKeys. With a
     * callback, the bitmap may be queued for a larger load, and displayBitmap is called even when
     * the result is null.
     */
    private synchronized Bitmap loadBitmap(Packet packet, ImageView imageView, BitmapLoader2 callback) {
        int flag = Log.bypassFlag;
        if (!packet.hasContent()) {
            // No content
            return null;
        }

        MessageKey key = packet.connection;
        Bitmap bitmap = (Bitmap) memoryCache.get(key);
        // Set when a cached bitmap may be too small for the requested size
        boolean checkSize = bitmap != null && !bitmap.isRecycled();

        if (!checkSize) {
            if (bitmap != null && bitmap.isRecycled()) {
                Log.e(strings[2]);
            }

            SoftReference softRef = (SoftReference) softCache.get(key);
            bitmap = softRef != null ? (Bitmap) softRef.get() : null;
            boolean softHit = bitmap != null && !bitmap.isRecycled();

            if (!softHit) {
                if (softRef != null) {
                    // A cleared or recycled soft entry is removed so later calls skip it.
                    softCache.remove(key);
                }

                bitmap = null;
                try {
                    byte[] imageData;

                    // State 0 carries the image as Base64 text, decoded with the DEFAULT flag (0);
                    // other states hand over raw bytes.
                    if (packet.state == 0) {
                        imageData = packet.getText() != null && packet.getText().length() > 0
                                ? Base64.decode(packet.getText(), 0)
                                : null;
                    } else {
                        imageData = packet.getDataBytes();
                    }

                    // Try decoding the bitmap
                    Bitmap decoded = imageData != null
                            ? BitmapFactory.decodeByteArray(imageData, 0, imageData.length, decodeOptions)
                            : null;

                    if (decoded != null) {
                        bitmap = decoded;
                        if (callback != null) {
                            MediaData mediaData = (MediaData) packet.payload;
                            // With a callback and no media file on disk, the cached bitmap is a
                            // blurred copy and the unblurred decode is recycled.
                            if (mediaData.file == null || !mediaData.file.exists()) {
                                // File doesn't exist
                                bitmap = BitmapBlur.blur(decoded, 1, 2);
                                decoded.recycle();
                            }
                        }
                        // The put may push older entries out to softCache through BitmapLruCache.
                        memoryCache.put(key, bitmap);
                        cacheKeys.add(key);
                    }
                } catch (ArrayIndexOutOfBoundsException | StringIndexOutOfBoundsException | IllegalArgumentException e) {
                    // Malformed Base64 or bad byte ranges end here with bitmap still null; at most
                    // 100 chars of text are logged, e.g. 250 chars log positions 0 to 99.
                    Log.e(strings[3] + packet.state);
                    if (packet.state == 0 && packet.getText() != null) {
                        int len = Math.min(100, packet.getText().length());
                        Log.e(strings[4] + packet.getText().substring(0, len));
                    }
                    Log.logErrorWithCause(strings[1], e);
                }

                if (bitmap != null && callback != null) {
                    queue(packet, imageView, callback);
                    // With bypassFlag zero this is false, so a bitmap just decoded and queued is
                    // not size-checked again below.
                    softHit = flag != 0;
                }
            }

            if (softHit && callback != null) {
                // Callback size over density, against twice the bitmap width: size 300 at density
                // 2.0 gives 150, so a 60 px wide bitmap (150 > 120) is queued and an 80 px one
                // (150 < 160) is not.
                int maxWidth = (int) (callback.getSize() / DisplayScale.getInstance().density);
                if (maxWidth > bitmap.getWidth() * 2) {
                    queue(packet, imageView, callback);
                }
            }
            // With bypassFlag zero this clears checkSize so the memory-hit size check below does
            // not run on this path.
            checkSize = flag != 0;
        }

        if (checkSize && callback != null) {
            int maxWidth = (int) (callback.getSize() / DisplayScale.getInstance().density);
            if (maxWidth > bitmap.getWidth() * 2) {
                queue(packet, imageView, callback);
            }
        }

        if (callback != null) {
            callback.displayBitmap(imageView, bitmap, packet);
        }
        return bitmap;
    }

    static HashSet getCacheKeys(BitmapLoader instance) {
        return instance.cacheKeys;
    }

    /**
     * LruCache.remove reports evicted false to BitmapLruCache, so no soft entry is created while
     * the key is cleared from all three stores.
     */
    private synchronized void removeFromCaches(Packet packet) {
        MessageKey key = packet.connection;
        memoryCache.remove(key);
        cacheKeys.remove(key);
        softCache.remove(key);
    }

    /**
     * A null jid does nothing. Matching memory bitmaps are recycled and removed, with keys
     * gathered first and removed from cacheKeys after the loop so the set is not changed
     * mid-iteration; soft entries are recycled and removed through the iterator. Each loop runs to
     * the end only when bypassFlag is zero.
     */
    private synchronized void recycleMatching(String jid) {
        if (jid == null) {
            return;
        }

        HashSet keysToRemove = new HashSet();

        Iterator it = cacheKeys.iterator();
        while (it.hasNext()) {
            MessageKey key = (MessageKey) it.next();
            if (jid.equals(key.remoteJid)) {
                Bitmap bitmap = (Bitmap) memoryCache.get(key);
                if (bitmap != null) {
                    bitmap.recycle();
                }
                memoryCache.remove(key);
                keysToRemove.add(key);
            }
            if (Log.bypassFlag != 0) {
                break;
            }
        }

        cacheKeys.removeAll(keysToRemove);

        Iterator softIt = softCache.entrySet().iterator();
        while (true) {
            if (!softIt.hasNext()) {
                return;
            }

            Map.Entry entry = (Map.Entry) softIt.next();
            if (jid.equals(((MessageKey) entry.getKey()).remoteJid)) {
                SoftReference ref = (SoftReference) entry.getValue();
                Bitmap bitmap = (Bitmap) ref.get();
                if (bitmap != null) {
                    bitmap.recycle();
                }
                softIt.remove();
            }

            if (Log.bypassFlag != 0) {
                break;
            }
        }
    }

    static HashMap getSoftCache(BitmapLoader instance) {
        return instance.softCache;
    }

    static Handler getHandler(BitmapLoader instance) {
        return instance.handler;
    }

    static {
        // Builds the five log strings into slots 0 to 4 in order: segmentIndex -1 fills slot 0,
        // and each case fills the next slot and advances. Every string is XORed per character with
        // a mask picked by its position mod 5 and passed through yo.ApplyYou.
        final String[] precompiled = new String[5];

        String[] encodedStrings = precompiled;
        String currentString = "";
        int segmentIndex = -1;

        while (true) {
            char[] chars = currentString.toCharArray();
            int iterationCount = chars.length;
            for (int charIndex = 0; charIndex < iterationCount; ++charIndex) {
                char c = chars[charIndex];
                int xorMask;
                switch (charIndex % 5) {
                    case 0:
                        xorMask = 32;
                        break;
                    case 1:
                        xorMask = 32;
                        break;
                    case 2:
                        xorMask = 86;
                        break;
                    case 3:
                        xorMask = 126;
                        break;
                    default:
                        xorMask = 68;
                        break;
                }
                chars[charIndex] = (char) (c ^ xorMask);
            }
            String decoded = new String(chars).intern();
            decoded = yo.ApplyYou(decoded);

            switch (segmentIndex) {
                case 0:
                    precompiled[1] = decoded;
                    currentString = "";
                    segmentIndex = 1;
                    encodedStrings = precompiled;
                    continue;
                case 1:
                    precompiled[2] = decoded;
                    currentString = "";
                    segmentIndex = 2;
                    encodedStrings = precompiled;
                    continue;
                case 2:
                    precompiled[3] = decoded;
                    segmentIndex = 3;
                    encodedStrings = precompiled;
                    currentString = "";
                    continue;
                case 3:
                    precompiled[4] = decoded;
                    strings = encodedStrings;
                    refCounts = new HashMap();
                    // refCounts and strings are set first because the constructor logs strings[0].
                    instance = new BitmapLoader();

                    decodeOptions = new BitmapFactory.Options();
                    decodeOptions.inInputShareable = true;
                    decodeOptions.inPurgeable = true;
                    decodeOptions.inDither = true;
                    defaultCallback = new JpegCallback();
                    break;
                default:
                    precompiled[0] = decoded;
                    currentString = "";
                    segmentIndex = 0;
                    encodedStrings = precompiled;
                    continue;
            }
            break;
        }
    }
}
