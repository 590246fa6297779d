/*
 * Handles a tap on an audio message row. For an outgoing message whose size compares at 2 or more
 * it only shows an uploaded toast; a smaller one has its upload cancelled. An incoming message has
 * its download cancelled.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.MediaData;
import com.quanotor.protocol.StringCodec;

class AudioRowClickListener implements View.OnClickListener {
    final ConversationRowAudio audioRow;

    AudioRowClickListener(ConversationRowAudio audioRow) {
        this.audioRow = audioRow;
    }

    public void onClick(View v) {
        if (audioRow.message2.connection.fromMe) {
            if (StringCodec.compare(audioRow.message2.size, 2) >= 0) {
                App.showToast(audioRow.getContext(), R.string.file_uploaded, 0);
                return;
            }
            ((MediaData) audioRow.message2.payload).uploader.cancelTransfer();
            // With debugFlag nonzero, an outgoing message also has its download cancelled after
            // the upload.
            if (App.debugFlag == 0) {
                return;
            }
        }
        ((MediaData) audioRow.message2.payload).downloader.cancelDownload();
    }
}
