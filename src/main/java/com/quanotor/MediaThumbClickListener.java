package com.quanotor;

import android.view.View;

import com.quanotor.protocol.Packet;

/** Opens a media message of the chat info screen's media strip in the media viewer, zooming from its thumbnail. */
class MediaThumbClickListener implements View.OnClickListener {
    final ChatInfoActivity activity;
    final Packet packet;
    final String jid;

    MediaThumbClickListener(ChatInfoActivity activity, Packet packet, String jid) {
        this.activity = activity;
        this.packet = packet;
        this.jid = jid;
    }

    @Override
    public void onClick(View view) {
        this.activity.startActivity(MediaView.createIntentFromView(this.packet, this.jid, this.activity, view));
    }
}
