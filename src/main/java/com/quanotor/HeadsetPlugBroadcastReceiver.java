/*
 * Broadcast receiver that tracks whether a headset is plugged in, using the action and int extra
 * names held in lookupStrings[0] and [2]. On each broadcast it pauses voice-note playback when the
 * state goes from plugged to unplugged, stores the new state in App.active2 and logs it. Nothing
 * is received until register is called with a context.
 */
package com.quanotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanvedor.util.Log;

final class HeadsetPlugBroadcastReceiver extends BroadcastReceiver {
    private static final String[] lookupStrings;

    @Override
    public void onReceive(
            Context context,
            Intent intent) {
        // A missing extra defaults to 0 and counts as unplugged.
        int state = intent.getIntExtra(lookupStrings[2], 0);
        // Pauses only on the plugged-to-unplugged transition: 1 then 0 pauses, 0 then 0 does not.
        if (App.active2 && state < 1) {
            VoiceNotePlayer.pauseCurrent();
        }
        // Updated after the check, so the comparison above always sees the previous state.
        App.active2 = (state >= 1);
        Log.i(lookupStrings[1] + state);
    }

    public void register(Context context) {
        // The receiver stays registered until the caller unregisters it from the same context.
        context.registerReceiver(this, new IntentFilter(lookupStrings[0]));
    }

    // decodes the log and lookup strings
    static {
        // Three slots filled in order 0, 1, 2: each string is XORed with a five-value key cycle by
        // position, then passed through ApplyYou.
        String[] strings = new String[3];
        String encoded = "";
        int state = -1;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char c = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 80;
                        break;
                    case 1:
                        key = 94;
                        break;
                    case 2:
                        key = 125;
                        break;
                    case 3:
                        key = 50;
                        break;
                    default:
                        key = 21;
                        break;
                }
                chars[pos] = (char) (key ^ c);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0:
                    strings[index] = decoded;
                    index = 2;
                    encoded = "";
                    state = 1;
                    continue;
                case 1:
                    strings[index] = decoded;
                    break;
                default:
                    strings[index] = decoded;
                    encoded = "";
                    index = 1;
                    state = 0;
                    continue;
            }
            break;
        }
        lookupStrings = strings;
    }
}
