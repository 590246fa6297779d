/*
 * A Runnable holding one bucket entry and its fragment. When run, it passes both to
 * GalleryPickerFragment.addFolder, so the add can be queued and performed later.
 */
package com.quanotor.gallerypicker;

class DeferredGalleryUpdate implements Runnable {
    final GalleryPickerFragment fragment;
    final BucketEntry item;
    
    DeferredGalleryUpdate(final GalleryPickerFragment fragment, final BucketEntry item) {
        this.fragment = fragment;
        this.item = item;
    }
    
    @Override
    public void run() {
        GalleryPickerFragment.addFolder(this.fragment, this.item);
    }
}
