/*
 * Wraps a call to GalleryPickerFragment.addFolder for one bucket entry as a Runnable, so the call
 * can be run later.
 */
package com.quanotor.gallerypicker;

class PickerLauncher implements Runnable {
    final GalleryPickerFragment fragment;
    final BucketEntry picker;

    PickerLauncher(GalleryPickerFragment fragment, BucketEntry picker) {
        this.fragment = fragment;
        this.picker = picker;
    }

    @Override
    public void run() {
        GalleryPickerFragment.addFolder(this.fragment, this.picker);
    }
}
