package com.quanotor;

import android.view.View;

/**
 * On a click it swaps the view's listener to the given play/pause listener, so the next click goes
 * there, and flips the media view's footer between shown and hidden.
 */
class MediaViewToggleClickListener implements View.OnClickListener {
    final MediaView mediaView;
    final MediaPlayPauseListener clickListener;

    MediaViewToggleClickListener(MediaView mediaView, MediaPlayPauseListener mediaPlayPauseListener) {
        this.mediaView = mediaView;
        this.clickListener = mediaPlayPauseListener;
    }

    @Override
    public void onClick(View view) {
        view.setOnClickListener(this.clickListener);
        MediaView.setFooterVisible(this.mediaView, !MediaView.isFooterVisible(this.mediaView));
    }
}
