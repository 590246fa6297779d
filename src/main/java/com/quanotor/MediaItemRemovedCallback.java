package com.quanotor;

import com.quanotor.protocol.Packet;

/**
 * After a media item is deleted in MediaView it stops audio, drops that Packet from the item list
 * and notifies the pager adapter. If no items remain the view finishes; if the pager sits on page
 * 0 it sets that page again; otherwise, when showPager is false, it navigates by 1. With debugFlag
 * nonzero each check falls through to the next.
 */
class MediaItemRemovedCallback implements DeleteCallback {
    final MediaView mediaView;
    final Packet message;
    final boolean showPager;

    MediaItemRemovedCallback(MediaView mediaView, Packet packet, boolean showPager) {
        this.mediaView = mediaView;
        this.message = packet;
        this.showPager = showPager;
    }

    @Override
    public void onDeleted() {
        int debug = App.debugFlag;
        // Audio is stopped before the list changes so playback of the removed item does not
        // outlive its page.
        MediaView.stopAudio(this.mediaView);
        MediaView.getMediaItems(this.mediaView).remove(this.message);
        MediaView.getPagerAdapter(this.mediaView).notifyDataSetChanged();
        if (MediaView.getMediaItems(this.mediaView).isEmpty()) {
            this.mediaView.finish();
            if (debug == 0) {
                return;
            }
        }
        if (MediaView.getViewPager(this.mediaView).getCurrentItem() == 0) {
            MediaView.setCurrentPage(this.mediaView, MediaView.getViewPager(this.mediaView).getCurrentItem());
            if (debug == 0) {
                return;
            }
        }
        if (!this.showPager) {
            MediaView.navigate(this.mediaView, 1);
        }
    }
}
