/*
 * ThumbnailSource for one folder entry. getThumbnail loads the item's thumbnail at the fragment's
 * thumb size and falls back to a placeholder bitmap when none comes back. getPath returns the
 * bucket entry's key.
 */
package com.quanotor.gallerypicker;

import android.graphics.Bitmap;
import android.widget.ImageView;

class ThumbnailLoader2 implements ThumbnailSource {
   final FolderAdapter request;
   final ImageView view;
   final MediaItem source;
   final BucketEntry key;

   ThumbnailLoader2(FolderAdapter request, ImageView view, MediaItem source, BucketEntry key) {
      this.request = request;
      this.view = view;
      this.source = source;
      this.key = key;
   }

   @Override
   public String getPath() {
      return this.key.getKey();
   }

   @Override
   public Bitmap getThumbnail() {
      Bitmap result;
      // Skip the load when the view has been rebound to another request
      if(this.view.getTag() != this) {
         result = null;
      } else {
         Bitmap thumbnail = this.source.getThumbnail(GalleryPickerFragment.getThumbSize(this.request.fragment));
         result = thumbnail;
         if(thumbnail == null) {
            // The placeholder comes from MediaGalleryBase for the fragment's activity, so a
            // missing thumbnail still yields a bitmap.
            result = MediaGalleryBase.getPlaceholderBitmap(this.source, this.request.fragment.getActivity());
         }
      }

      return result;
   }
}
