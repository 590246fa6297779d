/*
 * A TimedRequest built with an extra key-value pair that writes an info log entry whenever text
 * arrives, then hands the text to the base handler. It keeps the DelayedMessageSender it was
 * created for in request2.
 */
package com.quanotor;

import com.lanvedor.util.Log;

import java.util.Vector;

class LoggingStatusTask extends TimedRequest {

    private static final String logTag;

    static {
        char[] buffer = "".toCharArray();
        int len = buffer.length;
        // Each character is XORed with a key chosen by its index mod 5, positions 3 and 4 sharing
        // one key, and the result goes through ApplyYou to form the tag.
        for (int i = 0; len > i; i++) {
            char ch = buffer[i];
            int xorKey;
            switch (i % 5) {
                case 0:
                    xorKey = 40;
                    break;
                case 1:
                    xorKey = 19;
                    break;
                case 2:
                    xorKey = 85;
                    break;
                default:
                    xorKey = 57;
                    break;
            }
            buffer[i] = (char) (xorKey ^ ch);
        }
        logTag = jo.yousef.whatsapp.yo.ApplyYou(new String(buffer).intern());
    }

    final DelayedMessageSender request2;

    LoggingStatusTask(DelayedMessageSender messageSender, String cmd, String str, Vector vec, int mode, com.quanotor.protocol.KeyValuePair pair) {
        super(cmd, str, vec, mode, pair);
        this.request2 = messageSender;
    }

    @Override
    public void onText(String state) {
        Log.i(logTag);
        super.onText(state);
    }
}
