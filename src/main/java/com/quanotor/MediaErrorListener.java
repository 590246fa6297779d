/*
 * Logs MediaPlayer errors for a MediaView. The what and extra codes are written between two texts
 * from a two-entry string table that is built when the class loads.
 */
package com.quanotor;

import android.media.MediaPlayer;

import com.lanvedor.util.Log;

class MediaErrorListener implements MediaPlayer.OnErrorListener {
    private static final String[] strings;
    final MediaView mediaView;

    // Decodes the obfuscated string table.
    static {
        // The loop runs twice. The first pass (state -1) fills slot 0 and moves on to slot 1 with
        // state 0; the second pass fills slot 1 and breaks.
        String[] target = new String[2];
        String encoded = "";
        int state = -1;
        String[] result = target;
        int slot = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            // Each char is XORed with a key chosen by its position modulo 5, and then ApplyYou is
            // applied.
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 45;
                        break;
                    case 1:
                        key = 72;
                        break;
                    case 2:
                        key = 27;
                        break;
                    case 3:
                        key = 104;
                        break;
                    default:
                        key = 82;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0:
                    target[slot] = decoded;
                    break;
                default:
                    target[slot] = decoded;
                    slot = 1;
                    target = result;
                    encoded = "";
                    state = 0;
                    continue;
            }
            break;
        }
        strings = result;
    }

    MediaErrorListener(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(strings[0] + what + strings[1] + extra);
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call its
        // OnCompletionListener.
        return false;
    }
}
