/*
 * Runnable that updates the fragment's ready state and then reapplies sorting, passing the same
 * flag to both calls in that order.
 */
package com.quanotor.gallerypicker;

class FragmentRefresher implements Runnable {
    final GalleryPickerFragment fragment;
    final boolean refreshing;

    FragmentRefresher(GalleryPickerFragment fragment, boolean invalidate) {
        this.fragment = fragment;
        this.refreshing = invalidate;
    }

    @Override
    public void run() {
        GalleryPickerFragment.setReady(this.fragment, this.refreshing);
        GalleryPickerFragment.onSortChanged(this.fragment, this.refreshing);
    }
}
