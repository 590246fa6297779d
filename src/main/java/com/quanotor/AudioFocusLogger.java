/*
 * Logs each audio focus change as a fixed prefix followed by the numeric focus change code, with
 * the prefix built once when the class loads.
 */
package com.quanotor;

import android.media.AudioManager;

import com.lanvedor.util.Log;

final class AudioFocusLogger implements AudioManager.OnAudioFocusChangeListener{
    @Override
    public void onAudioFocusChange(int n) {
        Log.i(strings + n);
    }

    private static final String strings;
    // Decodes the obfuscated string constant.
    static {
        String value;
        int length;
        char c;
        char[] chars;
        String encoded;
        encoded = "";
        chars = encoded.toCharArray();
        length = chars.length;

        // Keys cycle through 13, 110, 14, 8, 95 by position modulo 5, so index 3 uses 8 and index
        // 5 starts over with 13.
        for (int i = 0; length > i; ++i) {
            c = chars[i];
            switch (i % 5) {
                case 0: c = (char) (c ^ 13); break;
                case 1: c = (char) (c ^ 110); break;
                case 2: c = (char) (c ^ 14); break;
                case 3: c = (char) (c ^ 8); break;
                default: c = (char) (c ^ 95);
            }
            chars[i] = c;
        }

        value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        strings = value;
    }
}
