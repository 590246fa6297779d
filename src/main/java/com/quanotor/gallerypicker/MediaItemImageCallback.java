/*
 * Draws a loaded thumbnail into one media grid cell and may start that cell's entry animation.
 * onLoadStart clears the cell to the gallery's cell colour. onBitmapLoaded acts only while the
 * view's tag is still this callback's key. Placeholders are centred: audio items sit on the music
 * scrubber colour and everything else on the cell colour. Real images are centre-cropped. They
 * cross-fade only when b is false and the position is not due to animate. GalleryAdapter holds
 * both the animation test and the record of shown positions.
 */
package com.quanotor.gallerypicker;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.widget.ImageView;

import com.quanotor.R;

class MediaItemImageCallback implements ThumbnailCallback {
    final GalleryAdapter owner;
    final MediaGalleryBase$MediaItemView itemView;
    final ThumbnailSource key;
    final MediaItem request;
    final int position;
    
    MediaItemImageCallback(final GalleryAdapter owner, final MediaGalleryBase$MediaItemView itemView, final ThumbnailSource key, final MediaItem request, final int position) {
        this.owner = owner;
        this.itemView = itemView;
        this.key = key;
        this.request = request;
        this.position = position;
    }
    
    @Override
    public void onLoadStart() {
        this.itemView.setBackgroundColor(MediaGalleryBase.getCellColor(this.owner.gallery));
        this.itemView.setImageDrawable(null);
    }
    
    @Override
    public void onBitmapLoaded(final Bitmap imageBitmap, final boolean b) {
        final int stopRequested = MediaGalleryBase.stopRequested;
        if (this.itemView.getTag() == this.key) {
            // Breaking out of this block skips only the drawing steps. The animation check below
            // still runs, so placeholders can animate in too.
            shown: {
                // The check is by reference against the placeholder for this request, using the
                // gallery's base context.
                if (imageBitmap == MediaGalleryBase.getPlaceholderBitmap(this.request, this.owner.gallery.getBaseContext())) {
                    this.itemView.setScaleType(ImageView.ScaleType.CENTER);
                    if (MediaTypes.isAudio(this.request)) {
                        this.itemView.setBackgroundColor(this.owner.gallery.getResources().getColor(R.color.music_scrubber));
                        if (stopRequested != 0) {
                            this.itemView.setBackgroundColor(MediaGalleryBase.getCellColor(this.owner.gallery));
                        }
                    }
                    else {
                        this.itemView.setBackgroundColor(MediaGalleryBase.getCellColor(this.owner.gallery));
                    }
                    this.itemView.setImageBitmap(imageBitmap);
                    if (stopRequested == 0) {
                        break shown;
                    }
                }
                this.itemView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                this.itemView.setBackgroundResource(0);
                // A position still due to animate gets the bitmap directly, with no fade.
                // Otherwise, the gallery placeholder cross-fades to the bitmap over 150 ms.
                if (!b && !GalleryAdapter.needsAnimation(this.owner, this.position)) {
                    final Drawable[] array = { MediaGalleryBase.getPlaceholderDrawable(this.owner.gallery), new BitmapDrawable(this.owner.gallery.getResources(), imageBitmap) };
                    final TransitionDrawable imageDrawable = new TransitionDrawable(array);
                    imageDrawable.setCrossFadeEnabled(true);
                    imageDrawable.startTransition(150);
                    this.itemView.setImageDrawable(imageDrawable);
                    if (stopRequested != 0) {
                        this.itemView.setImageBitmap(imageBitmap);
                    }
                }
                else {
                    this.itemView.setImageBitmap(imageBitmap);
                }
            }
            // needsAnimation is checked again after drawing. If it holds, the position is recorded
            // as shown, the view is made visible (0 is View.VISIBLE), and a
            // PreDrawAnimationListener wrapping this callback is added to the view tree observer.
            if (GalleryAdapter.needsAnimation(this.owner, this.position)) {
                GalleryAdapter.getShownPositions(this.owner).put(this.position, true);
                this.itemView.setVisibility(0);
                this.itemView.getViewTreeObserver().addOnPreDrawListener(new PreDrawAnimationListener(this));
            }
        }
    }
}
