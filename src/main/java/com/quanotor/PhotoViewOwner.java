/*
 * Requests from load() queue up in FIFO order, and run() on this thread serves them one at a time.
 * For each request it skips packets whose level is not 1 or whose file is missing. It then
 * measures the image and decodes it with a power-of-two sample size that keeps its longer side at
 * or above the screen's longer side. Finally it reads the EXIF orientation and posts the bitmap
 * and orientation to the UI thread in a PhotoRotateRunnable. The thread must be started for any
 * request to be served, and an interrupt ends the loop.
 */
package com.quanotor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.util.DisplayMetrics;

import com.lanvedor.MediaData;
import com.lanvedor.util.Log;
import com.quanotor.protocol.Packet;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

/** Loader thread of the media viewer: decodes the full photo of a message at screen size and hands it, with its EXIF orientation, to its photo view. */
class PhotoViewOwner extends Thread {
    final MediaView mediaView;
    /**
     * Each entry pairs the Packet to show with the PhotoView that receives its bitmap; the list is
     * also the lock and wait/notify monitor shared by load() and run().
     */
    private final LinkedList<Object[]> queue = new LinkedList<>();

    PhotoViewOwner(MediaView mediaView, EmptyMarker marker) {
        this.mediaView = mediaView;
    }

    void load(Packet packet, PhotoView photoView) {
        synchronized (this.queue) {
            this.queue.add(new Object[] { packet, photoView });
            // Wakes the loader if it is waiting on an empty queue.
            this.queue.notify();
        }
    }

    @Override
    public void run() {
        DisplayMetrics metrics = this.mediaView.getResources().getDisplayMetrics();
        // Longer screen side in pixels, e.g. 1920 on a 1080x1920 display.
        int maxSize = Math.max(metrics.widthPixels, metrics.heightPixels);
        while (!isInterrupted()) {
            Object[] request;
            synchronized (this.queue) {
                if (this.queue.isEmpty()) {
                    try {
                        // After any wakeup the loop goes back and checks the queue again, so a
                        // spurious wakeup is harmless.
                        this.queue.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                    continue;
                }
                request = this.queue.removeFirst();
            }
            Packet packet = (Packet) request[0];
            File file = ((MediaData) packet.payload).file;
            if (packet.level != 1 || file == null || !file.exists()) {
                continue;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // This first pass only fills outWidth and outHeight, without allocating pixels.
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            options.inSampleSize = 1;
            // Doubles the sample size while the next halving would still reach maxSize: a 4000 px
            // side with maxSize 1920 gives 4000/2 = 2000 ≥ 1920, so size 2, then 4000/4 = 1000
            // stops, and the image decodes at 2000 px.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= maxSize) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap;
            int orientation;
            try {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                // Orientation defaults to normal when the file has no orientation tag.
                orientation = new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            } catch (IOException | OutOfMemoryError e) {
                Log.w("mediaview/load " + e);
                continue;
            }
            // A null bitmap means the file could not be decoded; an interrupt during decoding also
            // stops the post.
            if (bitmap != null && !isInterrupted()) {
                this.mediaView.runOnUiThread(new PhotoRotateRunnable(this, orientation, (PhotoView) request[1], bitmap));
            }
        }
    }
}
