/*
 * Paints a loaded thumbnail into a folder cell of the gallery picker. onLoadStart blanks the cell
 * to the fragment's cell colour. onBitmapLoaded draws only if the view's tag is still this
 * callback's key and the fragment is still attached to an activity. Placeholder bitmaps are
 * centred on the cell colour. Real images are centre-cropped and, when b is false, faded in from
 * the fragment's placeholder.
 */
package com.quanotor.gallerypicker;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

class ImageViewThumbnailCallback implements ThumbnailCallback {
    final FolderAdapter owner;
    final ImageView imageView;
    final ThumbnailSource key;
    final MediaItem request;
    
    ImageViewThumbnailCallback(final FolderAdapter owner, final ImageView imageView, final ThumbnailSource key, final MediaItem request) {
        this.owner = owner;
        this.imageView = imageView;
        this.key = key;
        this.request = request;
    }
    
    @Override
    public void onLoadStart() {
        this.imageView.setBackgroundColor(GalleryPickerFragment.getCellColor(this.owner.fragment));
        this.imageView.setImageDrawable(null);
    }
    
    @Override
    public void onBitmapLoaded(final Bitmap imageBitmap, final boolean b) {
        final int stopRequested = MediaGalleryBase.stopRequested;
        // This is an identity check against the tag: if the view now carries a different key, the
        // bitmap is dropped.
        if (this.imageView.getTag() == this.key) {
            if (this.owner.fragment.getActivity() != null) {
                // The comparison is by reference, so only the exact placeholder bitmap object for
                // this request counts as a placeholder.
                if (imageBitmap == MediaGalleryBase.getPlaceholderBitmap(this.request, this.owner.fragment.getActivity())) {
                    this.imageView.setScaleType(ImageView.ScaleType.CENTER);
                    this.imageView.setBackgroundColor(GalleryPickerFragment.getCellColor(this.owner.fragment));
                    this.imageView.setImageBitmap(imageBitmap);
                    if (stopRequested == 0) {
                        return;
                    }
                }
                this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Clearing the background resource removes the cell colour set in onLoadStart, so
                // none of it shows around the cropped image.
                this.imageView.setBackgroundResource(0);
                // With b false, a 150 ms cross-fade runs from the placeholder to the bitmap. With
                // b true, the bitmap is set at once.
                if (!b) {
                    final Drawable[] array = { GalleryPickerFragment.getPlaceholder(this.owner.fragment), new BitmapDrawable(this.owner.fragment.getResources(), imageBitmap) };
                    final TransitionDrawable imageDrawable = new TransitionDrawable(array);
                    imageDrawable.setCrossFadeEnabled(true);
                    imageDrawable.startTransition(150);
                    this.imageView.setImageDrawable(imageDrawable);
                    if (stopRequested == 0) {
                        return;
                    }
                }
                this.imageView.setImageBitmap(imageBitmap);
            }
        }
    }
}
