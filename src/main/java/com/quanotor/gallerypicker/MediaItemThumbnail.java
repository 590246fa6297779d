/*
 * Deferred thumbnail request tied to one grid cell. It returns null once the cell's tag no longer
 * points at this request, which happens after the view is rebound to another item. Otherwise it
 * loads the item's thumbnail at the gallery's size and falls back to a placeholder bitmap.
 */
package com.quanotor.gallerypicker;

import android.graphics.Bitmap;

class MediaItemThumbnail implements ThumbnailSource {
    final GalleryAdapter host;
    final MediaItem item;
    final MediaGalleryBase$MediaItemView view;

    MediaItemThumbnail(GalleryAdapter adapter, MediaGalleryBase$MediaItemView view, MediaItem item) {
        this.host = adapter;
        this.view = view;
        this.item = item;
    }

    @Override
    public String getPath() {
        return this.item.getDisplayName();
    }

    @Override
    public Bitmap getThumbnail() {
        if (this.view.getTag() != this) {
            return null;
        }
        Bitmap b = this.item.getThumbnail(MediaGalleryBase.getThumbSize(this.host.gallery));
        return b == null ? MediaGalleryBase.getPlaceholderBitmap(this.item, this.host.gallery.getBaseContext()) : b;
    }
}
