/*
 * MediaPlayer error listener that logs the error's what and extra codes between two strings built
 * once when the class loads.
 */
package com.quanotor;

import android.media.MediaPlayer;

import com.lanvedor.util.Log;

class RecordAudioErrorListener implements MediaPlayer.OnErrorListener {
    private static final String[] strings;
    final RecordAudio recordAudio;

    static {
        String[] tmp = new String[2];
        String str = "";
        int i = -1;
        String[] strFin = tmp;
        int ii = 0;
        // Two passes fill the array, index 0 then index 1. Each character is XORed with a key
        // chosen by its index mod 5, then passed through ApplyYou.
        while (true) {
            char[] charArr = str.toCharArray();
            int len = charArr.length;
            for (int i2 = 0; len > i2; i2++) {
                charArr[i2] = (char) (charArr[i2] ^ (i2 % 5 != 0 ? i2 % 5 != 1 ? i2 % 5 != 2 ? i2 % 5 != 3 ? 64 : 73 : 34 : 16 : 86));
            }
            String newObj = String.valueOf(charArr).intern();
            String val = jo.yousef.whatsapp.yo.ApplyYou(newObj);
            switch (i) {
                case 0:
                    strFin[ii] = val;
                    strings = strFin;
                    break;
                default:
                    strFin[ii] = val;
                    ii = 1;
                    strFin = tmp;
                    str = "";
                    i = 0;
                    continue;
            }
            break;
        }
    }

    RecordAudioErrorListener(RecordAudio recordAudio) {
        this.recordAudio = recordAudio;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(strings[1] + what + strings[0] + extra);
        // Returning false reports the error as unhandled, so MediaPlayer goes on to call its
        // OnCompletionListener.
        return false;
    }
}
