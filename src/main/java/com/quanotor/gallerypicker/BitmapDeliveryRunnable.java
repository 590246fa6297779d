/*
 * Wraps a loaded bitmap and its callback as a Runnable, so that handing the result to a
 * ThumbnailCallback can be posted to run on another thread.
 */
package com.quanotor.gallerypicker;

import android.graphics.Bitmap;

class BitmapDeliveryRunnable implements Runnable {
   final ThumbnailWorker owner;
   final ThumbnailCallback callback;
   final Bitmap bitmap;
   final Bitmap scaledBitmap;

   BitmapDeliveryRunnable(ThumbnailWorker owner, ThumbnailCallback callback, Bitmap bitmap, Bitmap scaledBitmap) {
      this.owner = owner;
      this.callback = callback;
      this.bitmap = bitmap;
      this.scaledBitmap = scaledBitmap;
   }

   @Override
   public void run() {
      // The flag is true exactly when a scaled bitmap was supplied; only the first bitmap is
      // passed to the callback.
      this.callback.onBitmapLoaded(this.bitmap, this.scaledBitmap != null);
   }
}
