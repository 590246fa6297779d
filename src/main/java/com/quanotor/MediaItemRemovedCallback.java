package com.quanotor;

import com.quanotor.protocol.Packet;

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
        MediaView.prepareRemoval(this.mediaView);
        MediaView.getItems(this.mediaView).remove(this.message);
        MediaView.getAdapter(this.mediaView).notifyDataSetChanged();
        if (MediaView.getItems(this.mediaView).isEmpty()) {
            this.mediaView.finish();
            if (debug == 0) {
                return;
            }
        }
        if (MediaView.getPager(this.mediaView).getCurrentItem() == 0) {
            MediaView.showPage(this.mediaView, MediaView.getPager(this.mediaView).getCurrentItem());
            if (debug == 0) {
                return;
            }
        }
        if (!this.showPager) {
            MediaView.scrollToPage(this.mediaView, 1);
        }
    }
}
