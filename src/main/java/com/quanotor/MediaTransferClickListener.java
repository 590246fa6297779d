package com.quanotor;

import android.view.View;

import com.lanvedor.MediaData;
import com.lanvedor.util.ClickHandler;
import com.quanotor.protocol.StringCodec;

class MediaTransferClickListener extends ClickHandler {
    final ConversationRowMedia row;

    MediaTransferClickListener(ConversationRowMedia conversationrowmedia) {
        row = conversationrowmedia;
    }

    @Override
    public void handleClick(View view) {
        if (row.message2.connection.fromMe) {
            if (StringCodec.compare(row.message2.size, 2) >= 0) {
                App.showToast(row.getContext(), R.string.file_uploaded, 0);
                return;
            }
            MediaData data = (MediaData) row.message2.payload;
            if (data.transcoder != null) {
                data.transcoder.stop();
            }
            if (data.uploader != null) {
                data.uploader.cancelTransfer();
            }
            if (App.debugFlag == 0) {
                return;
            }
        }
        ((MediaData) row.message2.payload).downloader.cancelDownload();
    }
}
