/*
 * Click listener for an audio message row that starts uploading that row's message through
 * App.startUpload.
 */
package com.quanotor;

import android.view.View;

class AudioRowClickListener2 implements View.OnClickListener {
    final ConversationRowAudio audioRow;

    AudioRowClickListener2(ConversationRowAudio conversationRowAudio) {
        this.audioRow = conversationRowAudio;
    }

    public void onClick(View v) {
        App.startUpload(this.audioRow.message);
    }
}
