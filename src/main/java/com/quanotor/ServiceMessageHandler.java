/*
 * Handler on the given Looper that, when a message arrives, reloads the contact store, resets the
 * contact registry and logs to the UI, then has App notify all resumed listeners. Its two log
 * texts come from a string table built when the class loads.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ServiceMessageHandler extends Handler {
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        // Two passes fill slots 0 and 1. The first pass (state -1) stores slot 0 and switches to
        // state 0; the second stores slot 1 and leaves the loop.
        String[] target = new String[2];
        String encoded = "";
        int state = -1;
        String[] result = target;
        int slot = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            // Chars are XORed with a key that cycles every five positions, then passed through
            // ApplyYou.
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 48;
                        break;
                    case 1:
                        key = 17;
                        break;
                    case 2:
                        key = 114;
                        break;
                    case 3:
                        key = 123;
                        break;
                    default:
                        key = 17;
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

    ServiceMessageHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
        // For what 0, only strings[1] is logged, unless App.controlFlag is nonzero; in that case
        // the full reload also runs.
        if (msg.what == 0) {
            App.logToUi(strings[1]);
            if (App.controlFlag != 0) {
                App.contactStore.reload();
                App.contactRegistry.reset();
                App.logToUi(strings[0]);
            }
        } else {
            // The store reload comes before the registry reset, and strings[0] is logged after
            // both finish.
            App.contactStore.reload();
            App.contactRegistry.reset();
            App.logToUi(strings[0]);
        }
        // Runs for every message, whichever branch was taken.
        App.notifyAllResumed();
    }
}
