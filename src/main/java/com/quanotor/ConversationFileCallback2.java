/*
 * Handles a file saved from a conversation. In audio mode on a device whose manufacturer matches
 * strings[3], it opens RecordAudio with the file path and the conversation jid as extras. In every
 * other case it sends the file through MediaUtils.sendFileDefault. The static block builds the
 * manufacturer name and the extra keys once, when the class loads.
 */
package com.quanotor;

import android.content.Intent;
import android.os.Build;

import com.lanvedor.util.FileSaveCallback;
import com.lanvedor.util.Log;
import com.lanvedor.util.MediaUtils;

import java.io.File;
import java.io.IOException;

class ConversationFileCallback2 implements FileSaveCallback {

    /**
     * Each of the five entries is XORed character by character with a key that repeats every five
     * positions and is then passed through ApplyYou. The sixth character therefore uses the same
     * key as the first.
     */
    private static final String[] strings;


    static {
        String[] Str = new String[0x5];
        String[] encoded = {"", "", "", "", ""};
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 45;
                        break;
                    case 1:
                        key = 90;
                        break;
                    case 2:
                        key = 42;
                        break;
                    case 3:
                        key = 113;
                        break;
                    default:
                        key = 103;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            }
            Str[n] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
        strings = Str;
    }




    final boolean audioMode;

    final Conversation conversation;

    ConversationFileCallback2(Conversation paramConversation, boolean paramBoolean)
    {
        this.conversation = paramConversation;
        this.audioMode = paramBoolean;
    }

    @Override
    public void onFileSaved(File paramFile) {
        // Spaces in the manufacturer name become underscores before the case-insensitive
        // comparison.
        String str = Build.MANUFACTURER.replace(' ', '_');
        if ((str.equalsIgnoreCase(strings[0x3])) && (this.audioMode))
        {
            Intent localIntent = new Intent(this.conversation, RecordAudio.class);
            localIntent.putExtra(strings[0x1], true);
            localIntent.putExtra(strings[0x4], true);
            localIntent.putExtra(strings[0x2], this.conversation.jid);
            localIntent.putExtra(strings[0x0], paramFile.getAbsolutePath());
            this.conversation.startActivity(localIntent);
            // With debugFlag at zero, the method stops once RecordAudio is started. With any other
            // value it also goes on to send the file.
            if (App.debugFlag == 0) {
                return;
            }
        }
        try {
            // The file is sent with type byte 2 and the audio flag. An IOException shows the
            // share_failed toast and is logged, and nothing is rethrown to the caller.
            MediaUtils.sendFileDefault(this.conversation, this.conversation, this.conversation.jid, paramFile, (byte) 2, this.audioMode);
        } catch (IOException ioException) {
            App.showToast(this.conversation.getBaseContext(), R.string.share_failed, 0);
            Log.logErrorException(ioException);

        }
    }
}
