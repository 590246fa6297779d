/*
 * Reacts to a finished delete in the media gallery. When the deleted list is as long as the
 * adapter's item count the gallery is closed; otherwise, and also after closing when debugFlag is
 * nonzero, the selection is cleared, any action mode ended and the gallery refreshed with both
 * flags false.
 */
package com.quanotor;

import java.util.ArrayList;

class MediaGalleryCallback implements DeleteCallback {
    final MediaGallery gallery;
    final ArrayList items;

    MediaGalleryCallback(MediaGallery mediaGallery, ArrayList arrayList) {
        this.gallery = mediaGallery;
        this.items = arrayList;
    }

    @Override
    public void onDeleted() {
        if (this.items.size() == this.gallery.getCursorAdapter().getCount()) {
            this.gallery.finish();
            if (App.debugFlag == 0) {
                return;
            }
        }
        this.gallery.selectedItems.clear();
        // actionMode is null when no selection mode is showing, hence the check.
        if (this.gallery.actionMode != null) {
            this.gallery.actionMode.finish();
        }
        MediaGallery.runRefreshGallery(this.gallery, false, false);
    }
}
