/*
 * Wraps a fragment and an entry so that GalleryPickerFragment.addFolder can be posted and run
 * later as a Runnable.
 */
package com.quanotor.gallerypicker;

class FileSelectionTask implements Runnable {

    final GalleryPickerFragment fragment;

    final BucketEntry file;

    FileSelectionTask(GalleryPickerFragment fragment, BucketEntry file) {
        this.fragment = fragment;
        this.file = file;
    }

    @Override
    public void run() {
        GalleryPickerFragment.addFolder(this.fragment, this.file);
    }
}
