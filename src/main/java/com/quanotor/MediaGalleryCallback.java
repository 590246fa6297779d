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
        if (this.items.size() == MediaGallery.getGalleryAdapter(this.gallery).getCount()) {
            this.gallery.finish();
            if (App.debugFlag == 0) {
                return;
            }
        }
        MediaGallery.getSelectedItems(this.gallery).clear();
        if (MediaGallery.getActionMode(this.gallery) != null) {
            MediaGallery.getActionMode(this.gallery).finish();
        }
        MediaGallery.runRefreshGallery(this.gallery, false, false);
    }
}
