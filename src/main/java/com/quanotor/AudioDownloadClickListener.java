/*
 * Handles a tap on an audio row's download control. If the row's message has a media URL, the
 * message is handed to App to download, using the row's context as the activity. Without a URL, it
 * logs an error and shows an invalid-download toast.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.Log;

class AudioDownloadClickListener implements View.OnClickListener {
    private static final String logTag;
    final ConversationRowAudio audioRow;

    static {
        // Decodes logTag once at class load. Each char is XORed with a mask picked by its index
        // mod 5, then passed through ApplyYou and interned.
        char[] chars = "".toCharArray();
        int length = chars.length;
        for (int index = 0; length > index; index++) {
            char ch = chars[index];
            int mask;
            switch (index % 5) {
                case 0:
                    mask = 52;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = '!';
                    break;
                case 3:
                    mask = 'Z';
                    break;
                default:
                    mask = 'u';
                    break;
            }
            chars[index] = (char) (mask ^ ch);
        }
        logTag = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
    }

    AudioDownloadClickListener(ConversationRowAudio conversationRowAudio) {
        this.audioRow = conversationRowAudio;
    }

    @Override
    public void onClick(View view) {
        if (this.audioRow.message.mediaUrl != null) {
            // The cast requires the row to live in a DialogToastActivity; any other context throws
            // ClassCastException.
            App.handleMediaDownload((DialogToastActivity) this.audioRow.getContext(), this.audioRow.message);
            // With debugFlag zero the handler stops after the download. A nonzero flag also runs
            // the error log and toast below.
            if (App.debugFlag == 0) {
                return;
            }
        }
        Log.e(logTag);
        App.showToast(this.audioRow.getContext(), R.string.invalid_media_message_download, 0);
    }
}
