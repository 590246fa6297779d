package com.quanotor;

import android.view.View;

import com.quanotor.protocol.Message;

class MediaViewClickListener implements View.OnClickListener {
    final Message embed;
    final MediaView mediaView;

    MediaViewClickListener(MediaView mediaView, Message message) {
        this.mediaView = mediaView;
        this.embed = message;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        MediaView.onMessageClicked(this.mediaView, this.embed, 0);
    }
}
