/*
 * Background work started from a conversations list click. It waits 300 ms and logs the key with
 * the message text. It then sends App.sendGroupRequest a TimedRequest built from the key, the
 * text, the Packet's payload as a Vector, and the value 13. An interrupt during the wait ends the
 * run without logging or sending.
 */
package com.quanotor;

import com.lanvedor.util.Log;
import com.quanotor.protocol.Packet;

import java.util.Vector;

class DelayedSendRunnable implements Runnable {
    private static final String[] logStrings;
    final ConversationsItemClickListener host;
    final String key;
    final Packet message;

    static {
        // Three loop passes fill logStrings. The first (stage -1) writes slot 0 and moves to slot
        // 1. The second (stage 0) writes slot 1 and moves to slot 2. The third (stage 1) writes
        // slot 2 and exits.
        String[] strings = new String[3];
        String str = "";
        int stage = -1;
        int index = 0;
        while (true) {
            char[] chars = str.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 49;
                        break;
                    case 1:
                        mask = '@';
                        break;
                    case 2:
                        mask = 'T';
                        break;
                    case 3:
                        mask = '>';
                        break;
                    default:
                        mask = 39;
                        break;
                }
                chars[pos] = (char) (mask ^ ch);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (stage) {
                case 0:
                    strings[index] = decoded;
                    index = 2;
                    str = "";
                    stage = 1;
                    continue;
                case 1:
                    strings[index] = decoded;
                    break;
                default:
                    strings[index] = decoded;
                    str = "";
                    index = 1;
                    stage = 0;
                    continue;
            }
            break;
        }
        logStrings = strings;
    }

    DelayedSendRunnable(ConversationsItemClickListener conversationsItemClickListener, String key, Packet message) {
        this.host = conversationsItemClickListener;
        this.key = key;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // Sleeping blocks whatever thread runs this for 300 ms.
            Thread.sleep(300L);
        } catch (InterruptedException e) {
            // Returning here skips both the log and the request.
            return;
        }
        StringBuilder builder = new StringBuilder().append(logStrings[1]).append(this.key).append(logStrings[0]);
        String text;
        // A null message logs the third stored string where the text would go.
        if (this.message == null) {
            text = logStrings[2];
        } else {
            text = this.message.getText();
        }
        Log.w(builder.append(text).toString());
        // With no message there is nothing to send, so only the log line is written.
        if (this.message == null) {
            return;
        }
        // The payload must be a Vector, or the cast throws ClassCastException.
        App.sendGroupRequest(new TimedRequest(this.key, this.message.getText(), (Vector) this.message.payload, 13));
    }
}
