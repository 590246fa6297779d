/*
 * Callback that sends a file into the conversation it was created for, once that file has been
 * saved. An IOException whose message contains a marker from the string table sets the
 * conversation's status text to the no-disk-space error. Any other failure shows a short
 * share-failed toast. Every failure is logged with a prefix taken from the table.
 */
package com.quanotor;

import android.widget.Toast;

import com.lanvedor.util.FileSaveCallback;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

import java.io.File;
import java.io.IOException;

class ConversationFileSender implements FileSaveCallback {
    private static final String[] strings;
    final Conversation conversation;

    static {
        String[] decoded = new String[2];
        for ( int n = 0; n < decoded.length; ++n ) {
            char[] chars = "".toCharArray();
            int length = chars.length;
            for ( int i = 0; length > i; ++i ) {
                char ch = chars[i];
                switch ( i % 5 ) {
                    case 0: ch ^= 75;
                        break;
                    case 1: ch ^= 44;
                        break;
                    case 2: ch ^= 107;
                        break;
                    case 3: ch ^= 95;
                        break;
                    default: ch ^= 95;
                }
                chars[i] = ch;
            }
            decoded[n] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
        strings = decoded;
    }

    ConversationFileSender(Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public void onFileSaved(File file) {
        try {
            // The conversation is passed as both of the first two arguments, followed by its jid
            // and the saved file.
            MediaUtils.sendFileDefault(this.conversation, this.conversation, this.conversation.jid, file, (byte) 2, true);
        } catch (IOException e) {
            String m;
            // A null message counts as no match, so that failure falls through to the toast
            // branch.
            boolean noSpace = (m = e.getMessage()) != null && e.getMessage().contains(strings[1]);
            if (noSpace) {
                String n = App.instance.getString(R.string.error_no_disc_space);
                App.updateStatusText(this.conversation, n);
            }
            if (!noSpace || App.debugFlag != 0) {
                App.showToast(this.conversation.getBaseContext(), R.string.share_failed, Toast.LENGTH_SHORT);
            }
            // Runs for every IOException, whichever branch reported it to the user.
            Log.e(strings[0] + e.toString());
        }
    }
}
