/*
 * Media-player prepared listener that only writes a fixed message to the log. It does not start
 * playback or use its RecordAudio owner.
 */
package com.quanotor;

import android.media.MediaPlayer;

import com.lanvedor.util.Log;

class RecordAudioPreparedListener
    implements android.media.MediaPlayer.OnPreparedListener
{
    private static final String decodedLabel;
    final RecordAudio owner;

    static
    {
        // XOR-decode the log message with a five-value key
        char chars[] = "".toCharArray();
        int length = chars.length;
        for(int k = 0; length > k; k++)
        {
            char c = chars[k];
            int key;
            switch(k % 5)
            {
            default:
                key = 73;
                break;

            case 0:
                key = 65;
                break;

            case 1:
                key = 102;
                break;

            case 2:
                key = 10;
                break;

            case 3:
                key = 123;
                break;
            }
            chars[k] = (char)(key ^ c);
        }

        decodedLabel = jo.yousef.whatsapp.yo.ApplyYou((new String(chars)).intern());
    }

    RecordAudioPreparedListener(RecordAudio recordaudio)
    {
        owner = recordaudio;
    }

    /**
     * Called once the player is ready for playback; the owner field is not read here.
     */
    public void onPrepared(MediaPlayer mediaplayer)
    {
        Log.i(decodedLabel);
    }
}
