package com.lanvedor.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.quanotor.protocol.Packet;

// Runs on the UI thread: keeps a thumbnail made by ThumbnailLoadThread in the memory cache and shows it,
// unless the view has been reused for another message meanwhile.
final class ThumbnailDisplayRunnable implements Runnable {
    private final BitmapLoader loader;
    private final Bitmap bitmap;
    private final ImageView imageView;
    private final Packet packet;
    private final BitmapLoader2 callback;

    ThumbnailDisplayRunnable(BitmapLoader loader, Bitmap bitmap, ImageView imageView, Packet packet, BitmapLoader2 callback) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.imageView = imageView;
        this.packet = packet;
        this.callback = callback;
    }

    @Override
    public void run() {
        BitmapLoader.getMemoryCache(this.loader).put(this.packet.connection, this.bitmap);
        if (this.packet.connection.equals(this.imageView.getTag())) {
            this.callback.displayBitmap(this.imageView, this.bitmap, this.packet);
        }
    }
}
