package com.quanotor;

import android.view.View;

import com.lanvedor.util.ClickHandler;
import com.lanvedor.util.Log;

class MediaDownloadClickListener extends ClickHandler {
    final ConversationRowMedia row;

    MediaDownloadClickListener(ConversationRowMedia conversationrowmedia) {
        row = conversationrowmedia;
    }

    @Override
    public void handleClick(View view) {
        if (row.message2.mediaUrl != null) {
            App.handleMediaDownload((DialogToastActivity) row.getContext(), row.message2);
            if (App.debugFlag == 0) {
                return;
            }
        }
        Log.e(logTag);
        App.showToast(row.getContext(), R.string.invalid_media_message_download, 0);
    }

    private static final String logTag;

    // Decodes the log message.
    static {
        char[] chars = ""
                .toCharArray();
        int length = chars.length;
        for (int pos = 0; length > pos; pos++) {
            char ch = chars[pos];
            int key;
            switch (pos % 5) {
                case 0:
                    key = 87;
                    break;
                case 1:
                    key = 107;
                    break;
                case 2:
                    key = 39;
                    break;
                case 3:
                    key = 11;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[pos] = (char) (key ^ ch);
        }
        logTag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }
}
