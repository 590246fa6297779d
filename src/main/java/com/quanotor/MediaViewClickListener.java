/*
 * Click handler that opens the message given at construction in its media view, passing 0 as the
 * last argument to openMedia.
 */
package com.quanotor;

import android.view.View;

import com.quanotor.protocol.Packet;

class MediaViewClickListener implements View.OnClickListener {
    final Packet embed;
    final MediaView mediaView;

    MediaViewClickListener(MediaView mediaView, Packet message) {
        this.mediaView = mediaView;
        this.embed = message;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        MediaView.openMedia(this.mediaView, this.embed, 0);
    }
}
