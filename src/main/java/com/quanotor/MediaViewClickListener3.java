/*
 * Click handler that opens the media viewer for the stored packet and text, passing the activity's
 * base context and the clicked view to MediaView.createIntentFromView.
 */
package com.quanotor;

import android.view.View;

class MediaViewClickListener3 implements View.OnClickListener {

    final ChatInfoActivity activity;
    final com.quanotor.protocol.Packet message;
    final String text;

    MediaViewClickListener3(ChatInfoActivity activity, com.quanotor.protocol.Packet chatMessage, String s) {
        this.activity = activity;
        message = chatMessage;
        text = s;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(MediaView.createIntentFromView(message, text, activity.getBaseContext(), view));
    }

}
