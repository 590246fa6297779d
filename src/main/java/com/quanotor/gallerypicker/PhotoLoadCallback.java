/*
 * ThumbnailCallback that sets a loaded bitmap on a PhotoView only if the view is still tagged with
 * the URI it was requested for. The load-start notification does nothing.
 */
package com.quanotor.gallerypicker;

import android.graphics.Bitmap;
import android.net.Uri;

import com.quanotor.PhotoView;

class PhotoLoadCallback implements ThumbnailCallback {
   final ImagePreview preview;
   final PhotoView view;
   final Uri uri;

   PhotoLoadCallback(ImagePreview preview, PhotoView view, Uri uri) {
      this.preview = preview;
      this.view = view;
      this.uri = uri;
   }

   @Override
   public void onBitmapLoaded(Bitmap bitmap, boolean scaled) {
      // Ignore results for a view that now shows another item
      if(this.view.getTag() == this.uri) {
         this.view.setPhoto(bitmap);
      }

   }

   @Override
   public void onLoadStart() {
   }
}
