/*
 * Logs a dump of every thread and sends a feedback report when a view on the service expiry screen
 * is clicked. The log prefix and the feedback text come from a two-entry static table that is
 * filled when the class loads.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.Log;
import com.lanvedor.util.ThreadDumper;

class DiagnosticsClickListener implements View.OnClickListener {

    final ServiceExpiryActivity owner;

    DiagnosticsClickListener(ServiceExpiryActivity owner) {
        this.owner = owner;
    }

    /**
     * Index 1 is the log prefix, and index 0 is the text handed to sendFeedback.
     */
    private static final String[] lookupStrings = new String[2];

    static {
        String encoded = "";
        int state = -1;
        int slot = 0;
        // The first pass fills slot 0 and moves to slot 1 with state 0; the second pass fills slot
        // 1 and breaks out.
        while (true) {
            char[] stringChars = encoded.toCharArray();
            int stringLen = stringChars.length;
            // Chars are XORed with a five-key cycle chosen by index mod 5, then interned and
            // passed through ApplyYou.
            for (int index = 0; stringLen > index; index++) {
                char c = stringChars[index];
                int key;
                switch (index % 5) {
                    case 0:
                        key = 59;
                        break;
                    case 1:
                        key = 112;
                        break;
                    case 2:
                        key = 93;
                        break;
                    case 3:
                        key = 69;
                        break;
                    default:
                        key = 64;
                        break;
                }
                stringChars[index] = (char) (key ^ c);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(stringChars).intern());
            switch (state) {
                case 0:
                    lookupStrings[slot] = decoded;
                    break;
                default:
                    lookupStrings[slot] = decoded;
                    slot = 1;
                    encoded = "";
                    state = 0;
                    continue;
            }
            break;
        }
    }

    @Override
    public void onClick(View view) {
        // The thread dump is logged before feedback is sent, so the log holds the threads' state
        // at click time.
        Log.i(lookupStrings[1] + ThreadDumper.dumpAllThreads());
        owner.registerName.sendFeedback(lookupStrings[0]);
    }
}
